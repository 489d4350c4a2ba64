// Stand-in: the support library's ContextThemeWrapper under the callers' obfuscated name.
package android.support.v7.view;

import android.content.Context;

public class d extends ContextThemeWrapper {
    public d(Context base, int themeResId) {
        super(base, themeResId);
    }
}
