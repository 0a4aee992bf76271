package com.example.ui.widget.a;

import android.content.Context;
import android.view.View;

/**
 * What a list shows when loading failed: a message and a retry button calling b.
 */
public class b_2 extends EmptyViewConfig {
    public View.OnClickListener b;

    public b_2(Context context, View emptyView) {
        super(context, emptyView);
        message = "加载失败";
        buttonText = "重新加载";
    }

    @Override
    public void apply() {
        onButtonClick = b;
        super.apply();
    }
}
