package com.example.ui.widget.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Message dialog with a cancel and a confirm button, built by e_2.a_2.
 */
public class e_2 {

    public static class a_2 {
        private final AlertDialog.Builder mBuilder;

        public a_2(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        /** Message. */
        public a_2 b(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        /** Cancel button; an empty text reads 取消. */
        public a_2 b(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(TextUtils.isEmpty(text) ? "取消" : text, listener);
            return this;
        }

        /** Confirm button; an empty text reads 确定. */
        public a_2 a(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(TextUtils.isEmpty(text) ? "确定" : text, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog a() {
            return mBuilder.create();
        }
    }
}
