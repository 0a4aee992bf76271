/*
 * Shows the transcript for one finished task. onCreate sends the token and the task id from the
 * Intent to the transcript request. On success it fills the title and score views; on failure it
 * toasts the server message.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.config.AppConfig;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.remote.MockExamManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 成绩单：一次已完成模考的得分
 */
public class SchoolReportActivity extends BaseActivity {

    /**
     * This extra carries a task id, which onCreate sends as task_id.
     */
    private static final String EXTRA_ID = "id";

    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, SchoolReportActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_report);
        getToolbar(true, "成绩单");
        TextView title = (TextView) findViewById(R.id.report_title);
        TextView score = (TextView) findViewById(R.id.report_score);
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        // getStringExtra gives null when the screen was opened without the extra, and that null is
        // what gets sent.
        params.put("task_id", getIntent().getStringExtra(EXTRA_ID));
        RetrofitRequestManager<AnswerHomeEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MockExamManager.getInstance().getTranscript(params));
        manager.setObserverCallback(new ObserverCallback<AnswerHomeEntity>() {
            @Override
            public void onSuccess(AnswerHomeEntity data) {
                title.setText(data.aname);
                // The score string is shown as received and the total is cast: score "86.5" with
                // totalScore 100.0 shows "86.5 / 100".
                score.setText(data.score + " / " + (int) data.totalScore);
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetworkError) {
                ToastUtils.showShort(SchoolReportActivity.this, msg);
            }
        });
        manager.subscribe();
    }
}
