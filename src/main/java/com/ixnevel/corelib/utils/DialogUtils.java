/*
 * Keeps at most one loading dialog in a static field, replacing any dialog already shown, and
 * builds alert dialogs that are shown as soon as they are created. The short createStandardDialog
 * overload forwards to the long one with no negative listener.
 */
package com.ixnevel.corelib.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 对话框工具类：加载框和标准提示框
 */
public class DialogUtils {

    /**
     * The single loading dialog; it holds the context it was created with until closeLoadingDialog
     * clears it.
     */
    private static ProgressDialog sLoadingDialog;

    public static void showLoadingDialog(Context context, String msg) {
        // Dismisses any earlier dialog first, so loading dialogs never stack and no shown dialog
        // loses its reference.
        closeLoadingDialog();
        sLoadingDialog = new ProgressDialog(context);
        sLoadingDialog.setMessage(msg);
        // The back key cannot dismiss it, so closeLoadingDialog is the only way to remove it.
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.show();
    }

    public static void closeLoadingDialog() {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later show always builds a fresh one.
        sLoadingDialog = null;
    }

    /**
     * 一个按钮的提示框；按钮文字为空时用"确定"
     */
    public static AlertDialog createStandardDialog(Context context, String title, String msg,
                                                   String negative, String positive,
                                                   DialogInterface.OnClickListener listener) {
        // Passes null as the negative listener. A non-empty negative still adds that button, which
        // then only closes the dialog.
        return createStandardDialog(context, title, msg, negative, positive, null, listener);
    }

    /**
     * 两个按钮的提示框；没有取消文字时只显示确认按钮
     */
    public static AlertDialog createStandardDialog(Context context, String title, String msg,
                                                   String negative, String positive,
                                                   DialogInterface.OnClickListener negativeListener,
                                                   DialogInterface.OnClickListener positiveListener) {
        // A null or empty positive falls back to the default label, so the dialog always has a
        // confirm button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(TextUtils.isEmpty(positive) ? "确定" : positive, positiveListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        AlertDialog dialog = builder.create();
        // The dialog is already showing when it is returned.
        dialog.show();
        return dialog;
    }
}
