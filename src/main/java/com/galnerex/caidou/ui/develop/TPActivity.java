/*
 * Developer screen that sends one mock-exam answer submission so the network path can be tested by
 * hand. The button calls submitAnswers, which shows a loading dialog, builds form fields for two
 * answers, wraps MockExamManager's submitTask observable in a RetrofitRequestManager and
 * subscribes. The callback closes the dialog and logs either the result or the error.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.mockexam.remote.MockExamManager;
import com.galnerex.caidou.R;

import java.util.HashMap;
import java.util.Map;

public class TPActivity extends ToolbarActivity {

    private Button requestButton;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TPActivity.class);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_tp);

        requestButton = (Button) findViewById(R.id.request);

        requestButton.setOnClickListener(view -> submitAnswers());
    }

    /**
     * The loading dialog opens before the request, and both the success and failure callbacks
     * close it. Answer keys use the bracket form answers[i][field], with two fields for each of
     * the indices 0 and 1. subscribe is called last, once the observable and the callback it uses
     * have been set.
     */
    final void submitAnswers(){
        DialogUtils.showLoadingDialog(this,"");

        Map<String,String> answers = new HashMap<>();
        answers.put("answers[0][result]","");
        answers.put("answers[0][problem_id]","");
        answers.put("answers[1][result]","");
        answers.put("answers[1][problem_id]","");
        RetrofitRequestManager requestManager = new RetrofitRequestManager(this);
        requestManager.setSourceObservable(MockExamManager.getInstance().submitTask("","6218","10000","-1",answers));
        requestManager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleSuccess(result);
            }

            // Private helper of the anonymous callback that closes the dialog before logging the
            // response body.
            private void handleSuccess(String result){
                DialogUtils.closeLoadingDialog();
                Log.d("TPActivity", "startTestTask onSuccess: " + result);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, boolean netError) {
                Log.d("TPActivity", "startTestTask onFailure: " + errorCode + "  message: " + errorMsg);
                DialogUtils.closeLoadingDialog();
            }
        });
        requestManager.subscribe();
    }
}
