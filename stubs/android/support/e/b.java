// Stand-in for the support library's multidex application base (not served here): a plain Application.
package android.support.e;

import android.app.Application;

public class b extends Application {
}
