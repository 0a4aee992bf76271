/*
 * A ProgressDialog under the kit's own name that adds no behaviour.
 */
package com.example.ui.widget.b;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
