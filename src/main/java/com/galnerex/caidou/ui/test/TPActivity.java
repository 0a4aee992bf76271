/*
 * Developer screen that submits a fixed mock exam answer set when its button is tapped. The click
 * builds form parameters and hands MockExamManager's submit observable to a
 * RetrofitRequestManager. The outcome is only written to the log, and a loading dialog covers the
 * request.
 */
package com.galnerex.caidou.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.mockexam.remote.MockExamManager;
import com.galnerex.caidou.R;

import java.util.HashMap;
import java.util.Map;

public class TPActivity extends BaseDevelopActivity {

    private static final String TAG = "TPActivity";
    private Button mRequestView;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TPActivity.class);
        activity.startActivity(intent);
    }

    private void startTestPager() {
        DialogUtils.showLoadingDialog(this, "试题提交中...");
        // Keys use indexed form notation, answers[n][result] and answers[n][problem_id], so entry
        // 0 pairs answer A with one problem id and entry 1 pairs answer B with another.
        Map<String, String> params = new HashMap<>();
        params.put("answers[0][result]","A");
        params.put("answers[0][problem_id]","1316408");
        params.put("answers[1][result]","B");
        params.put("answers[1][problem_id]","1315918");

        // A new manager is built on every click, so repeated taps send repeated submissions.
        RetrofitRequestManager<String> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MockExamManager.getInstance().submitTask("2e888ba57803f14bc7e1b0c77ba57f5e", "6218", "10000", "-1", params));
        // Both callbacks close the loading dialog opened at the top, so it stays up until one of
        // them runs.
        manager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onFailure(String code, String message, boolean retryAble) {
                Log.d(TAG, "startTestTask onFailure: " + code + "  message: " + message);
                DialogUtils.closeLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                DialogUtils.closeLoadingDialog();
                Log.d(TAG, "startTestTask onSuccess: " + result);
            }
        });
        // subscribe is called last, after the source observable and the callback are both set.
        manager.subscribe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_tp);

        mRequestView = (Button) findViewById(R.id.request);
        mRequestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTestPager();
            }
        });
    }
}
