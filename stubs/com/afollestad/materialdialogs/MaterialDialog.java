// Stand-in for material-dialogs' MaterialDialog (the served .aar needs the support library), on the
// framework's AlertDialog; the methods under the callers' obfuscated names.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class MaterialDialog {
    private AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ListCallbackSingleChoice {
        /** onSelection */
        boolean a(int which);
    }

    public interface ListCallbackMultiChoice {
        /** onSelection */
        boolean a(Integer[] which);
    }

    public interface SingleButtonCallback {
        /** onClick */
        void a(MaterialDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoice;
        private boolean[] checked;
        private ListCallbackMultiChoice multiChoice;
        private boolean alwaysCallMultiChoice;
        private SingleButtonCallback onPositive;
        private DialogInterface.OnCancelListener cancelListener;
        private CharSequence positiveText;
        private CharSequence negativeText;

        public Builder(Context context) {
            this.context = context;
        }

        /** title */
        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** items */
        public Builder a(int itemsRes) {
            this.items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        /** itemsCallbackSingleChoice */
        public Builder a(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoice = callback;
            return this;
        }

        /** itemsCallbackMultiChoice */
        public Builder a(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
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
        public Builder a(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /** cancelListener */
        public Builder a(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /** alwaysCallMultiChoiceCallback */
        public Builder b() {
            this.alwaysCallMultiChoice = true;
            return this;
        }

        /** positiveText */
        public Builder b(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** negativeText */
        public Builder c(CharSequence text) {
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
        public MaterialDialog c() {
            final MaterialDialog result = new MaterialDialog();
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
