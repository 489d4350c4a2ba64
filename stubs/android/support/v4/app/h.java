// Stand-in for the support library's FragmentActivity (not served here), on the framework's Activity.
package android.support.v4.app;

import android.app.Activity;

public class h extends Activity {
}
