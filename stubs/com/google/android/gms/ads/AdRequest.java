// Stand-in for Google Play services' AdRequest (the ad SDK is not rebuilt): a request that is never sent.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            // The id is dropped; the SDK's builder records it.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
