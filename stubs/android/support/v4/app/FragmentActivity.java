// Stand-in: the class name that Glide 3's overloads name (the support library is not served here).
// The app's activities are framework activities, not of this class, so Glide never asks them for
// a support fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
