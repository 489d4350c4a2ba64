// Stand-in for the support library's multidex application base (not served here): a plain Application.
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the library's class, this one never calls MultiDex.install.
 */
public class MultiDexApplication extends Application {
}
