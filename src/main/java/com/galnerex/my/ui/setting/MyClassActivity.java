/*
 * Shows the user's current class, or a prompt to join one, and lets them submit a class number to
 * change it. onCreate binds the views and then calls refreshClassState, which reads UserInfoStore
 * and shows either the add layout or the modify layout. Both buttons open the same input dialog. A
 * non-blank trimmed entry is sent with the access token through changeClass. On success, the
 * returned class and school are written back to the store, the view is refreshed, and two bus
 * events are posted.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.d.SkinManager;
import com.example.ui.widget.dialog.InputDialog;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.galnerex.caidou.entity.my.ChangeClassEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.config.AppConfig;
import com.galnerex.config.UserInfoStore;
import com.galnerex.my.R;
import com.galnerex.my.api.MyApiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的班级
 */
@Route(path = "/my/activity_my_class")
public class MyClassActivity extends BaseActivity {

    private TextView addClassTip;
    private TextView addClassButton;
    private RelativeLayout addClassLayout;
    private TextView classNameView;
    private TextView classIdView;
    private TextView modifyClassButton;
    private RelativeLayout modifyClassLayout;
    /**
     * Assigned in each refreshClassState call; the success callback writes through it, so
     * refreshClassState must have run in onCreate before any request completes.
     */
    private UserInfoStore userInfo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class);
        addClassTip = (TextView) findViewById(R.id.text_add_class);
        addClassButton = (TextView) findViewById(R.id.tv_addclass);
        addClassLayout = (RelativeLayout) findViewById(R.id.rv_add_class);
        classNameView = (TextView) findViewById(R.id.class_name);
        classIdView = (TextView) findViewById(R.id.class_id);
        modifyClassButton = (TextView) findViewById(R.id.tv_modify_class);
        modifyClassLayout = (RelativeLayout) findViewById(R.id.modify_class_line);
        initTitleBar();
        // Must follow the findViewById calls, since it reads and updates every view field.
        refreshClassState();
    }

    private void initTitleBar() {
        TitleBarHelper.setup(this, "");
    }

    /**
     * The dialog is dismissed whatever the input. Whitespace-only text such as "  " trims to
     * empty, so only a toast is shown and no request is sent.
     */
    private void confirmClassNumber(InputDialog dialog, String inputText) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(inputText.trim())) {
            modifyClass(AppConfig.getInstance().getAccessToken(), inputText.trim());
        } else {
            ToastUtils.showShort(MyClassActivity.this, "班级编号不能空");
        }
    }

    /**
     * A loading dialog opens before the request, and both the success path and the failure path
     * close it. The request map sends the token as "access-token" and the class as "class_id".
     */
    private void modifyClass(String accessToken, String classId) {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        map.put("class_id", classId);
        RetrofitRequestManager changeManager = new RetrofitRequestManager<>(this);
        changeManager.setSourceObservable(MyApiManager.getInstance().changeClass(map));
        changeManager.setObserverCallback(new ObserverCallback<ChangeClassEntity>() {
            @Override public void onSuccess(ChangeClassEntity entity) {
                onModifySuccess(entity);
            }

            @Override public void onFailure(String code, String msg, boolean retryAble) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(MyClassActivity.this, msg);
            }

            private void onModifySuccess(ChangeClassEntity entity) {
                DialogUtils.closeLoadingDialog();
                // Numeric ids from the response are stored as strings through String.valueOf.
                userInfo.setClassId(String.valueOf(entity.classId));
                userInfo.setClassName(entity.className);
                userInfo.setSchoolId(String.valueOf(entity.schoolId));
                userInfo.setSchoolName(entity.schoolName);
                // Runs after all four store updates, so the screen switches to the modify layout
                // with the new name and id.
                refreshClassState();
                // Two events with fixed codes are posted, both after the store already holds the
                // new class.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                        30000101));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                        20000101));
                ToastUtils.showShort(MyClassActivity.this, "修改班级成功");
            }
        });
        changeManager.subscribe();
    }

    private void refreshClassState() {
        userInfo = UserInfoStore.getInstance();
        String classId = userInfo.getClassId();
        // A class id of "0" is treated the same as null or empty, so the add layout with its tip
        // is shown.
        if (TextUtils.isEmpty(classId) || "0".equals(classId)) {
            addClassLayout.setVisibility(View.VISIBLE);
            modifyClassLayout.setVisibility(View.GONE);
            addClassTip.setText("还没有加入班级");
        } else {
            classNameView.setText(userInfo.getClassName());
            classIdView.setText(userInfo.getClassId());
            modifyClassLayout.setVisibility(View.VISIBLE);
            addClassLayout.setVisibility(View.GONE);
        }
        // Re-run on every refresh, but setOnClickListener replaces the previous listener, so
        // clicks never stack.
        addClassButton.setOnClickListener(view -> showModifyDialog());
        modifyClassButton.setOnClickListener(view -> showModifyDialog());
        SkinManager.getInstance().setButtonBackground(this, addClassButton);
        SkinManager.getInstance().setButtonBackground(this, modifyClassButton);
    }

    /**
     * A fresh dialog is built on each call. The negative button only dismisses; the positive
     * button passes the typed text to confirmClassNumber.
     */
    final void showModifyDialog() {
        final InputDialog.Builder input = new InputDialog.Builder(this);
        input.setNegativeButton("", (dialog, which) -> dialog.dismiss());
        input.setPositiveButton("", (dialog, which, text) -> confirmClassNumber(dialog, text));
        final InputDialog inputDialog = input.create();
        inputDialog.show();
    }

    /**
     * Hands the modify button to the base class as the view used for skinning.
     */
    @Override protected View initSkinView() {
        return modifyClassButton;
    }

    @Override protected boolean isStateColor() {
        return false;
    }
}
