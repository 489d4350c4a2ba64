// Stand-in for the support library's ActionBar (not served here), over the framework's action bar.
package android.support.v7.app;

public final class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public final void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public final void setDisplayShowHomeEnabled(boolean enabled) {
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(enabled);
        }
    }
}
