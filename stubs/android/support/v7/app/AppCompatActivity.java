// Stand-in for the support library's AppCompatActivity (not served here), on the framework's
// Activity (not on the FragmentActivity stand-in, which Glide would take for the support
// library's); the support Toolbar is the framework's.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Window;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        // AppCompat throws here; this stub just returns.
        if (getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) {
            return;
        }
        setActionBar(toolbar);
    }

    public AppCompatDelegate getDelegate() {
        return new AppCompatDelegate(this);
    }

    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }
}
