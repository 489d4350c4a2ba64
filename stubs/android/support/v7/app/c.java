// Stand-in: AppCompatActivity under the callers' obfuscated names.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class c extends AppCompatActivity {

    /** setSupportActionBar */
    public final void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** getDelegate */
    public final AppCompatDelegate f() {
        return getDelegate();
    }

    /** onSupportNavigateUp */
    public boolean e() {
        finish();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return e();
    }
}
