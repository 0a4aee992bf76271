package com.example.ui.widget.a;

import android.content.Context;
import android.view.View;

/**
 * What a list shows when loading failed: a message and a retry button calling onRetry.
 */
public class ErrorViewConfig extends EmptyViewConfig {
    public View.OnClickListener onRetry;

    public ErrorViewConfig(Context context, View emptyView) {
        super(context, emptyView);
        message = "加载失败";
        buttonText = "重新加载";
    }

    @Override
    public void apply() {
        onButtonClick = onRetry;
        super.apply();
    }
}
