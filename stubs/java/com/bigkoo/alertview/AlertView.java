// Working replacement for Android-AlertView (com.bigkoo.alertview, not served): a dialog with the title, the
// message, the cancel button (reported as -1) and the other buttons (reported by index, at most two).
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final Builder builder;

    private AlertView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context).setTitle(builder.title).setMessage(builder.message);
        if (builder.cancel != null) {
            dialog.setNegativeButton(builder.cancel, (d, which) -> click(-1));
        }
        if (builder.others.length > 0) {
            dialog.setPositiveButton(builder.others[0], (d, which) -> click(0));
        }
        // Buttons past the second are dropped here, unlike the library, which shows all the
        // buttons it is given.
        if (builder.others.length > 1) {
            dialog.setNeutralButton(builder.others[1], (d, which) -> click(1));
        }
        dialog.show();
    }

    private void click(int position) {
        if (builder.listener != null) builder.listener.onItemClick(this, position);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String cancel;
        private String[] others = new String[0];
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The style is ignored in this stub, so every dialog shows as a plain platform alert,
         * whereas the library lays out ActionSheet and Alert differently.
         */
        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            others = destructive;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
