package com.example.ui.widget.b;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog.
 */
public class f_2 extends ProgressDialog {

    public f_2(Context context) {
        super(context);
    }
}
