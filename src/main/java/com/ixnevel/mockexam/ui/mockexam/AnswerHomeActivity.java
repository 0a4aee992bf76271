/*
 * Starts a mock exam for one paper in a fixed chain. onCreate loads the summary, and the start
 * button stays disabled until it arrives. A click fetches and flattens the paper into the static
 * list, then publishes the task, then starts it to get the remaining time and last answered
 * question, then downloads files from the resume position; each step runs only from the previous
 * step's success. Request failures close the loading dialog and toast; a download failure offers a
 * retry instead.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.galnerex.caidou.common.web.DownLoadeManagerNew;
import com.galnerex.caidou.entity.FileDownloadEntity;
import com.galnerex.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.ixnevel.mockexam.remote.MockExamManager;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPDatasAnalysisController;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;
import com.ixnevel.mockexam.util.TestPaperDownloadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题首页：试卷概要；开始后取试卷、发布（或继续）答题任务、下载当前题的音频，再进入答题
 */
public class AnswerHomeActivity extends BaseActivity {

    /**
     * Key shared by startActivity, which writes the pager id, and onCreate, which reads it.
     */
    private static final String EXTRA_PAGER_ID = "pager_id";

    /** 展开后的试题，TestPaperActivity 从这里读 */
    public static List<TestPaperEntity> mFinalTestPaperLists = new ArrayList<>();

    private String mPagerId;
    private TextView mTitleView;
    private TextView mInfoView;
    private Button mStartView;
    /**
     * These three are set inside publishTask's callbacks and read when downloads complete, so
     * downloadFiles must not run before startTask succeeds.
     */
    private PublishEntity mPublishEntity;
    private StartTestPagerEntity mStartEntity;
    private int mStartPos;

    /**
     * Same as startActivity; both open this screen for the given pager id.
     */
    public static void start(Activity activity, String id) {
        startActivity(activity, id);
    }

    public static void startActivity(Activity activity, String pagerId) {
        Intent intent = new Intent(activity, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAGER_ID, pagerId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_home);
        getToolbar(true, "模考");
        mPagerId = getIntent().getStringExtra(EXTRA_PAGER_ID);
        mTitleView = (TextView) findViewById(R.id.answer_title);
        mInfoView = (TextView) findViewById(R.id.answer_info);
        mStartView = (Button) findViewById(R.id.answer_start);
        // Enabled only in loadSummary's success, so a failed summary leaves the exam unstartable
        // on this screen.
        mStartView.setEnabled(false);
        mStartView.setOnClickListener(v -> loadPaper());
        loadSummary();
    }

    /**
     * Builds a new map on each call, so callers such as publishTask can add task_id without
     * changing other requests.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        params.put("pager_id", mPagerId);
        return params;
    }

    /**
     * Each request gets its own manager bound to this activity, wired to the given source and
     * callback before subscribing.
     */
    private <T> void request(io.reactivex.Observable<BaseEntity<T>> observable, ObserverCallback<T> callback) {
        RetrofitRequestManager<T> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(observable);
        manager.setObserverCallback(callback);
        manager.subscribe();
    }

    /**
     * Shared failure path for every request here: closes the loading dialog and toasts the server
     * message, so subclasses supply only onSuccess.
     */
    private abstract class Callback<T> extends ObserverCallback<T> {
        @Override
        public void onFailure(String code, String msg, boolean isNetworkError) {
            DialogUtils.closeLoadingDialog();
            ToastUtils.showShort(AnswerHomeActivity.this, msg);
        }
    }

    private void loadSummary() {
        request(MockExamManager.getInstance().getSummary(params()), new Callback<AnswerHomeEntity>() {
            @Override
            public void onSuccess(AnswerHomeEntity data) {
                mTitleView.setText(data.aname);
                // time is in seconds and divided as a long, so 5400 shows 90 minutes and 5430 also
                // shows 90; totalScore 99.5 is cast and shows 99.
                mInfoView.setText("共" + data.number + "题，时长" + data.time / 60 + "分钟，满分" + (int) data.totalScore + "分");
                mStartView.setEnabled(true);
            }
        });
    }

    /**
     * 取试卷 JSON 并展开成题目列表
     */
    private void loadPaper() {
        DialogUtils.showLoadingDialog(this, "试卷加载中...");
        // Takes the raw JSON and parses it here; the TypeToken keeps the BaseEntity type argument
        // so Gson builds the data field as a TestPaperEntity tree.
        MockExamManager.getInstance().getPagerView(params()).subscribe(json -> {
            BaseEntity<TestPaperEntity> paper = new Gson().fromJson(json, new TypeToken<BaseEntity<TestPaperEntity>>() {
            }.getType());
            // Any status other than 1000 counts as failure here, ending the chain with the
            // server's message.
            if (paper.status != 1000) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(this, paper.msg);
                return;
            }
            // A new list replaces the static one, so a second attempt does not append to an
            // earlier paper.
            mFinalTestPaperLists = new ArrayList<>();
            // The list must be filled before publishTask, because the resume position is looked up
            // in it.
            new TPDatasAnalysisController(paper.data, mFinalTestPaperLists).createBaseViewForChild();
            publishTask();
        }, e -> {
            DialogUtils.closeLoadingDialog();
            ToastUtils.showShort(this, "试卷加载失败");
        });
    }

    /**
     * 发布答题任务（已有未完成的任务时服务器返回它），再开始任务取得剩余时间和作答进度
     */
    private void publishTask() {
        Map<String, String> form = new HashMap<>();
        form.put("pager_id", mPagerId);
        // The token goes as its own argument and the pager id in the form body, unlike the other
        // requests, which send both in params().
        request(MockExamManager.getInstance().publishTask(AppConfig.getInstance().getAccessToken(), form), new Callback<PublishEntity>() {
            @Override
            public void onSuccess(PublishEntity data) {
                mPublishEntity = data;
                Map<String, String> params = params();
                params.put("task_id", data.taskId);
                // startTask needs the task id that publish returned, which is why it runs inside
                // publish's success.
                request(MockExamManager.getInstance().startTask(params), new Callback<StartTestPagerEntity>() {
                    @Override
                    public void onSuccess(StartTestPagerEntity start) {
                        mStartEntity = start;
                        // 从最后作答的题的下一题继续
                        mStartPos = "0".equals(start.askPapersId) ? 0
                                : TestPaperDownloadHelper.findPageIndex(start.askPapersId, mFinalTestPaperLists) + 1;
                        downloadFiles();
                    }
                });
            }
        });
    }

    private void downloadFiles() {
        // One-element array so the anonymous callback can set it; any single file failure marks
        // the whole batch, checked when downloadCompleted fires.
        final boolean[] failed = {false};
        TestPaperDownloadHelper.downloadPaperFiles(this, mFinalTestPaperLists, mStartPos, new DownLoadeManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> entitys) {
                DialogUtils.closeLoadingDialog();
                if (failed[0]) {
                    // Exit closes the screen; retry reopens the loading dialog and calls
                    // downloadFiles again, which starts with a fresh failure flag.
                    DialogUtils.createStandardDialog(AnswerHomeActivity.this, "警告", "试卷音频下载失败，是否要重新下载", "退出", "重新下载",
                            (dialog, which) -> finish(), (dialog, which) -> {
                                DialogUtils.showLoadingDialog(AnswerHomeActivity.this, "试卷加载中...");
                                downloadFiles();
                            });
                } else {
                    // Passes the task, resume position, remaining seconds and end date, then
                    // finishes so back does not return to this screen.
                    TestPaperActivity.startActivity(AnswerHomeActivity.this, mPublishEntity, mStartPos,
                            mStartEntity.time, mStartEntity.endDate, mPublishEntity.taskId);
                    finish();
                }
            }

            @Override
            public void downloadFilesFailed(int code, String msg, FileDownloadEntity entity) {
                failed[0] = true;
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
            }
        });
    }
}
