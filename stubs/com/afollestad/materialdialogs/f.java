// Stand-in for material-dialogs' MaterialDialog (the served .aar needs the support library) under the callers' obfuscated names: Builder a_2, callbacks f_2 (single choice), e (multi choice), j (button); on the framework's AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class f {
    private AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    /** ListCallbackSingleChoice */
    public interface f_2 {
        boolean a(int which);
    }

    /** ListCallbackMultiChoice */
    public interface e {
        boolean a(Integer[] which);
    }

    /** SingleButtonCallback */
    public interface j {
        void a(f dialog);
    }

    public static class a_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private f_2 singleChoice;
        private boolean[] checked;
        private e multiChoice;
        private boolean alwaysCallMultiChoice;
        private j onPositive;
        private DialogInterface.OnCancelListener cancelListener;
        private CharSequence positiveText;
        private CharSequence negativeText;

        public a_2(Context context) {
            this.context = context;
        }

        /** title */
        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** items */
        public a_2 a(int itemsRes) {
            this.items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        /** itemsCallbackSingleChoice */
        public a_2 a(int selectedIndex, f_2 callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoice = callback;
            return this;
        }

        /** itemsCallbackMultiChoice */
        public a_2 a(Integer[] selectedIndices, e callback) {
            this.checked = new boolean[items.length];
            for (Integer index : selectedIndices) {
                if (index != null && index >= 0 && index < items.length) {
                    checked[index] = true;
                }
            }
            this.multiChoice = callback;
            return this;
        }

        /** onPositive */
        public a_2 a(j callback) {
            this.onPositive = callback;
            return this;
        }

        /** cancelListener */
        public a_2 a(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /** alwaysCallMultiChoiceCallback */
        public a_2 b() {
            this.alwaysCallMultiChoice = true;
            return this;
        }

        /** positiveText */
        public a_2 b(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** negativeText */
        public a_2 c(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        private Integer[] checkedIndices() {
            ArrayList<Integer> indices = new ArrayList<>();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    indices.add(i);
                }
            }
            return indices.toArray(new Integer[0]);
        }

        /** show */
        public f c() {
            final f result = new f();
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
            if (singleChoice != null) {
                builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        singleChoice.a(which);
                        dialog.dismiss();
                    }
                });
            } else if (multiChoice != null) {
                builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                        if (alwaysCallMultiChoice) {
                            multiChoice.a(checkedIndices());
                        }
                    }
                });
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPositive != null) {
                            onPositive.a(result);
                        }
                        if (multiChoice != null && !alwaysCallMultiChoice) {
                            multiChoice.a(checkedIndices());
                        }
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, null);
            }
            builder.setOnCancelListener(cancelListener);
            result.dialog = builder.show();
            return result;
        }
    }
}
