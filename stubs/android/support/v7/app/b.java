// Stand-in for the support library's AlertDialog (not served here) under the callers' obfuscated name b, with its Builder a_2, on the framework's AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class b extends android.app.AlertDialog {

    b(Context context) {
        super(context);
    }

    public static class a_2 {
        private final b dialog;

        public a_2(Context context) {
            this.dialog = new b(context);
        }

        /** setTitle */
        public a_2 a(String title) {
            dialog.setTitle(title);
            return this;
        }

        /** setMessage */
        public a_2 b(String message) {
            dialog.setMessage(message);
            return this;
        }

        /** setPositiveButton */
        public a_2 a(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** setNegativeButton */
        public a_2 b(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** create */
        public b a() {
            return dialog;
        }

        /** show */
        public b b() {
            dialog.show();
            return dialog;
        }
    }
}
