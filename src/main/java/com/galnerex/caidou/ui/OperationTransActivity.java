/*
 * Shows a layout whose close button just finishes the screen and whose detail button first posts
 * an EventBus message with code 60000114 and then finishes. The back key is swallowed, so these
 * two buttons are the way the user leaves. Every destruction of the screen records a "red_dot"
 * flag as true in shared storage.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBarHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.caidou.R;

/**
 * 弹窗Activity
 */
@Route(path = "/main/activity_operation")
public class OperationTransActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_layout_operation);
        StatusBarHelper.setStatusBarMode(getWindow(), true);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.id_operation_close).setOnClickListener(onClickListener);
        findViewById(R.id.id_operation_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event goes out before finish, so it is posted while this screen is still the
                // one on top.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000114));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is set on every destroy, whichever button closed the screen, and also when the
        // system tears the activity down.
        XSSpUtil.getSingleInstance().putBoolean("red_dot", true);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
