/*
 * Requests the screening areas, marks the city whose id equals the saved area code, and shows
 * provinces and cities in a vertical list. Tapping a city stores it, sends the event, and closes
 * the screen. A failed request only toasts the server message and leaves the list empty.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnerex.config.AppConfig;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.data.MEHeloper;
import com.ixnevel.mockexam.entity.address.AreaEntity;
import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;
import com.ixnevel.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.remote.MockExamManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择模考地区：选中一个城市后保存，通知模考首页（事件 50100）重新加载
 */
public class MockExamAddressActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MockExamAddressActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam_address);
        getToolbar(true, "选择地区");
        RecyclerView recyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        // Read once before the request, so the marking reflects the area saved when the screen
        // opened.
        String areaCode = MEHeloper.getInstance(this).getAreaCode();
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        RetrofitRequestManager<ScreeningEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MockExamManager.getInstance().getScreening(params));
        manager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity data) {
                for (AreaEntity area : data.area) {
                    for (MockExamAreaEntity city : area.citys) {
                        // Every city gets an explicit value, so only cities whose id equals the
                        // saved code show as selected; a null saved code selects none.
                        city.isSelect = city.id.equals(areaCode);
                    }
                }
                MockExamAddressAdapter adapter = new MockExamAddressAdapter(MockExamAddressActivity.this, data.area);
                adapter.setAreaItemOnClickListener(city -> {
                    // The city is stored before the event is posted, so the area is already saved
                    // when the event goes out.
                    MEHeloper.getInstance(MockExamAddressActivity.this).setArea(city);
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50100));
                    finish();
                });
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetworkError) {
                ToastUtils.showShort(MockExamAddressActivity.this, msg);
            }
        });
        // Called last, after the source and callback are both set on the manager.
        manager.subscribe();
    }
}
