// Stand-in for the support library's AppCompatDelegate (not served here).
package android.support.v7.app;

public final class AppCompatDelegate {
    private final android.app.Activity activity;

    AppCompatDelegate(android.app.Activity activity) {
        this.activity = activity;
    }

    public final ActionBar getSupportActionBar() {
        // Never null here, unlike the library's; the wrapper drops calls when there is no bar.
        return new ActionBar(activity.getActionBar());
    }
}
