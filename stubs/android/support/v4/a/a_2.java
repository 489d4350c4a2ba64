// Stand-in: ContextCompat under the callers' obfuscated names.
package android.support.v4.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a_2 extends ContextCompat {
    /** getColor */
    public static int c(Context context, int id) {
        return getColor(context, id);
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
