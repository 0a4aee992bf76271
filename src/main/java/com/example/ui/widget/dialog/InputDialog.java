/*
 * Alert dialog holding one text field, which only its Builder creates. create wires both buttons.
 * The confirm button reads the field when tapped and passes the dialog, the button and the text to
 * the listener.
 */
package com.example.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Dialog with one text field; the confirm button hands over what was typed.
 */
public class InputDialog extends AlertDialog {

    public interface OnInputListener {
        void onClick(InputDialog dialog, int which, String text);
    }

    private final EditText mEditText;

    /**
     * Private, so every dialog comes from Builder.create.
     */
    private InputDialog(Context context) {
        super(context);
        mEditText = new EditText(context);
        setView(mEditText);
    }

    public static class Builder {
        private final Context mContext;
        private String mNegativeText;
        private String mPositiveText;
        private DialogInterface.OnClickListener mNegativeListener;
        private OnInputListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        /** An empty text reads 取消. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            // A null text counts as empty too.
            mNegativeText = TextUtils.isEmpty(text) ? "取消" : text;
            mNegativeListener = listener;
            return this;
        }

        /** An empty text reads 确定. */
        public Builder setPositiveButton(String text, OnInputListener listener) {
            mPositiveText = TextUtils.isEmpty(text) ? "确定" : text;
            mPositiveListener = listener;
            return this;
        }

        public InputDialog create() {
            // Each create builds a new dialog from the Builder's current values.
            InputDialog dialog = new InputDialog(mContext);
            dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            // The text is read when the button is tapped, not at create, so it holds what was
            // typed.
            dialog.setButton(BUTTON_POSITIVE, mPositiveText, (d, which) -> mPositiveListener.onClick(dialog, which, dialog.mEditText.getText().toString()));
            return dialog;
        }
    }
}
