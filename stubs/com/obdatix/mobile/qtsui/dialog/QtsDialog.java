// Stand-in for the in-house UI library's QtsDialog: a message dialog with a title, a text and up
// to two buttons; each button closes it after running its listener, if any.
package com.obdatix.mobile.qtsui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class QtsDialog {

    public interface OnDialogClickListener {
        void onClick(View view, AlertDialog dialog);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String content;
        private String positive;
        private String negative;
        private OnDialogClickListener onNegative;
        private OnDialogClickListener onPositive;
        private boolean single;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public Builder withPositive(String text) {
            this.positive = text;
            return this;
        }

        public Builder withNegative(String text) {
            this.negative = text;
            return this;
        }

        public Builder withOnNegativeClickListener(OnDialogClickListener listener) {
            this.onNegative = listener;
            return this;
        }

        /** Only the positive button, even when a negative text was given. */
        public Builder withSinglePositive(boolean single) {
            this.single = single;
            return this;
        }

        public Builder withOnPositiveClickListener(OnDialogClickListener listener) {
            this.onPositive = listener;
            return this;
        }

        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(content);
            if (positive != null) {
                builder.setPositiveButton(positive, null);
            }
            if (negative != null && !single) {
                builder.setNegativeButton(negative, null);
            }
            AlertDialog dialog = builder.show();
            if (negative != null && !single) {
                View button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (onNegative != null) {
                        onNegative.onClick(v, dialog);
                    }
                });
            }
            if (positive != null) {
                View button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (onPositive != null) {
                        onPositive.onClick(v, dialog);
                    }
                });
            }
            return dialog;
        }
    }
}
