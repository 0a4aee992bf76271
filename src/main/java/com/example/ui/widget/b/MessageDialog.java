package com.example.ui.widget.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Message dialog with a cancel and a confirm button, built by MessageDialog.Builder.
 */
public class MessageDialog {

    public static class Builder {
        private final AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        /** Message. */
        public Builder setMessage(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        /** Cancel button; an empty text reads 取消. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(TextUtils.isEmpty(text) ? "取消" : text, listener);
            return this;
        }

        /** Confirm button; an empty text reads 确定. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(TextUtils.isEmpty(text) ? "确定" : text, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog create() {
            return mBuilder.create();
        }
    }
}
