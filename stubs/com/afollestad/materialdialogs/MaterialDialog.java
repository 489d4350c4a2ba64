// Stand-in for material-dialogs' MaterialDialog (the served .aar needs the support library), on the
// framework's AlertDialog; the methods under their real names (a list callback gets no item view).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

/**
 * Unlike material-dialogs, the boolean each onSelection returns is ignored here, so returning
 * false never undoes a selection.
 */
public class MaterialDialog {
    private AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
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

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder items(int itemsRes) {
            this.items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoice = callback;
            return this;
        }

        /**
         * Unlike material-dialogs, this reads the item count, so items(...) must be called before
         * it.
         */
        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.checked = new boolean[items.length];
            for (Integer index : selectedIndices) {
                if (index != null && index >= 0 && index < items.length) {
                    checked[index] = true;
                }
            }
            this.multiChoice = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder alwaysCallMultiChoiceCallback() {
            this.alwaysCallMultiChoice = true;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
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

        private void notifyMultiChoice(MaterialDialog dialog) {
            Integer[] indices = checkedIndices();
            CharSequence[] texts = new CharSequence[indices.length];
            for (int i = 0; i < indices.length; i++) {
                texts[i] = items[indices[i]];
            }
            multiChoice.onSelection(dialog, indices, texts);
        }

        public MaterialDialog show() {
            final MaterialDialog result = new MaterialDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
            if (singleChoice != null) {
                // Material-dialogs waits for the positive button when one is set; here a tap calls
                // the callback and closes the dialog at once.
                builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        singleChoice.onSelection(result, null, which, items[which]);
                        dialog.dismiss();
                    }
                });
            } else if (multiChoice != null) {
                builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                        if (alwaysCallMultiChoice) {
                            notifyMultiChoice(result);
                        }
                    }
                });
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPositive != null) {
                            onPositive.onClick(result, DialogAction.POSITIVE);
                        }
                        if (multiChoice != null && !alwaysCallMultiChoice) {
                            notifyMultiChoice(result);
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
