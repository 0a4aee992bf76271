/*
 * Shows which class the user belongs to and lets them join a class or change it by entering a
 * class number. initView reads the stored user info and shows either the join row or the row with
 * the class name and id. Both buttons open the same input dialog, and the trimmed code is sent
 * with the access token through RetrofitRequestManager. On success the returned class and school
 * fields are copied into the user info, saved, and shown again, and static flags on MeFragment and
 * HomeWorkFragment are set. onCreate must bind every view before calling initView.
 */
package com.galnerex.caidou.ui.me.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.d.SkinManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.core.network.RetrofitServiceManager;
import com.galnerex.caidou.entity.my.ChangeClassEntity;
import com.galnerex.caidou.ui.me.MeFragment;
import com.galnerex.caidou.ui.work.HomeWorkFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的班级
 */
public class MyClassActivity extends BaseActivity {
    private TextView mAddclassView;
    private TextView mClassNameView;
    private TextView mClassIdView;
    private RelativeLayout mAddclassLineView;
    private RelativeLayout mModifyclassLineView;
    private TextView mModifyClassView;
    private TextView mTextAddClassView;

    private RequestUtil mRequestUtil;
    /**
     * Updated in place when a class change succeeds and then saved back through Student.
     */
    private com.example.ui.b.b_2 mUserInformation;

    private void initTitle() {
        com.example.ui.widget.titleBar.TitleBarHelper.setup(this, "");
    }

    /**
     * Runs from onCreate and again after each successful change, so it re-reads the saved info
     * each time. It also sets the click listeners again, which replaces the ones set earlier.
     */
    private void initView() {
        //班级信息刷新
        mUserInformation = Student.GetInstance().GetDescription(this);
        String classId = mUserInformation.getClassId();
        // A class id of "0" is treated like a missing one, so it shows the join row and hides the
        // class details.
        if(TextUtils.isEmpty(classId) || "0".equals(classId)) {
            mAddclassLineView.setVisibility(View.VISIBLE);
            mModifyclassLineView.setVisibility(View.GONE);
            mTextAddClassView.setText("还没有加入班级");
        } else {
            mClassNameView.setText(mUserInformation.getClassName());
            mClassIdView.setText(mUserInformation.getClassId());
            mModifyclassLineView.setVisibility(View.VISIBLE);
            mAddclassLineView.setVisibility(View.GONE);
        }
        //设置监听
        mAddclassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddClassDialog();
            }
        });

        mModifyClassView.setOnClickListener(v -> showAddClassDialog());
        SkinManager.getInstance().setButtonBackground(this, mAddclassView);
        SkinManager.getInstance().setButtonBackground(this, mModifyClassView);
    }

    /**
     * Sends the token and class number as the access-token and class_id form values. Both
     * callbacks close the loading dialog opened here.
     */
    private void requestChangeClass(String accessToken, String classId) {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        map.put("class_id", classId);
        RetrofitRequestManager requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(RetrofitServiceManager.getInstance()
                .requestChangeClass(map));
        requestManager.setObserverCallback(new ObserverCallback<ChangeClassEntity>() {
            @Override
            public void onFailure(String code, String message, boolean retryAble) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(MyClassActivity.this, message);
            }
            @Override
            public void onSuccess(ChangeClassEntity entity) {
                DialogUtils.closeLoadingDialog();
                // Numeric ids from the reply are turned into strings with String.valueOf for the
                // string setters.
                mUserInformation.setClassId(String.valueOf(entity.classId));
                mUserInformation.setClassName(entity.className);
                mUserInformation.setSchoolId(String.valueOf(entity.schoolId));
                mUserInformation.setSchoolName(entity.schoolName);
                //保存修改班级信息
                Student.GetInstance().SetDescription(MyClassActivity.this, mUserInformation);
                initView();
                // These static flags let the other screens know the class changed.
                MeFragment.sUpdateMeFragment = true;
                HomeWorkFragment.sUpdateClassSuccess = true;
                ToastUtils.showShort(MyClassActivity.this,"修改班级成功");
            }
        });
        // Starts the request only after the source and callback have been set.
        requestManager.subscribe();
    }


    @Override
    protected View initSkinView() {
        return mModifyClassView;
    }

    /**
     * The dialog is closed whatever the input is. A code that is empty or only spaces shows a
     * toast and sends nothing, and any other code is sent trimmed.
     */
    private void sendAddClassRequest(com.example.ui.widget.dialog.InputDialog dialog, String authCode) {
        dialog.dismiss();
        if(TextUtils.isEmpty(authCode.trim())) {
            ToastUtils.showShort(this,"班级编号不能空");
        } else {
            requestChangeClass(mUserInformation.getToken(), authCode.trim());
        }
    }

    /**
     * Shared by the join and change buttons. The cancel button only closes the dialog.
     */
    private void showAddClassDialog() {
        com.example.ui.widget.dialog.InputDialog.Builder builder = new com.example.ui.widget.dialog.InputDialog.Builder(this);
        builder.setNegativeButton("", (dialog, which) -> dialog.dismiss())
        .setPositiveButton("", (dialog, which, authCode) -> {
            sendAddClassRequest(dialog, authCode);

        })
        .create().show();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class);
        mTextAddClassView = (TextView)findViewById(R.id.text_add_class);
        mAddclassView = (TextView)findViewById(R.id.tv_addclass);
        mAddclassLineView = (RelativeLayout)findViewById(R.id.rv_add_class);
        mClassNameView = (TextView)findViewById(R.id.class_name);
        mClassIdView = (TextView)findViewById(R.id.class_id);
        mModifyClassView = (TextView)findViewById(R.id.tv_modify_class);
        mModifyclassLineView = (RelativeLayout)findViewById(R.id.modify_class_line);
        initTitle();
        initView();
    }
}
