/*
 * Shows the VIP privileges page. It has a titled header with a back button, a banner and four item
 * images sized from the screen width, and a button that posts an EventBusManager event carrying
 * the URL from the launch intent. The page is opened through either startActivity overload.
 * measureView runs at the end of onCreate, after every view it resizes has been found.
 */
package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.d.ScreenSize;
import com.example.ui.d.DensityUtils;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;

// VIP特权
public class VipInfoActivity extends BaseActivity {

    private ImageView mBackView;
    private TextView mTitleNameView;
    private TextView mStudentSettingView;

    private ImageView mVipBannerView;
    private ImageView mVipItem1View;
    private ImageView mVipItem2View;
    private ImageView mVipItem3View;
    private ImageView mVipItem4View;
    private Button mEnterVipPayView;

    /**
     * Intent extra key shared by the URL overload of startActivity and by onCreate, which reads it
     * back.
     */
    private static final String EXTRA_URL = "vipinfoactivity.url";

    private String urlH5; // 需要传递过来的URL

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, VipInfoActivity.class);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, VipInfoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }
    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Null when the page is opened through the overload without a URL, because getStringExtra
        // returns null for a missing extra; that null is then sent with the event.
        urlH5 = intent.getStringExtra(EXTRA_URL);

        setContentView(R.layout.activity_vip_info);
        mBackView = findViewById(R.id.back);
        mBackView.setOnClickListener(v -> finish());

        mTitleNameView = findViewById(R.id.title_name);
        mTitleNameView.setText("VIP特权");

        mStudentSettingView = findViewById(R.id.student_setting);
        // The shared header's setting entry is hidden on this page.
        mStudentSettingView.setVisibility(View.GONE);


        mVipBannerView = findViewById(R.id.vip_banner);
        mVipItem1View = findViewById(R.id.vip_item_1);
        mVipItem2View = findViewById(R.id.vip_item_2);
        mVipItem3View = findViewById(R.id.vip_item_3);
        mVipItem4View = findViewById(R.id.vip_item_4);

        mEnterVipPayView = findViewById(R.id.enter_vip_pay);
        // 发送进入VIP支付的事件，携带传入的URL
        mEnterVipPayView.setOnClickListener(v -> {
            // The payload is urlH5 as read once in onCreate, not a value fetched at click time.
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50104, urlH5));
        });

        measureView();
    }

    /**
     * Sizes the banner and item images as fixed ratios of the screen width. The casts require each
     * view's layout params to be MarginLayoutParams, or they throw ClassCastException.
     */
    private void measureView() {
        int txtPadding16 = DensityUtils.dp2px(this, 16.0F);
        int txtPadding10 = DensityUtils.dp2px(this, 10.0F);

        ViewGroup.MarginLayoutParams layoutParams;
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // VIP_BANNER
        layoutParams = (ViewGroup.MarginLayoutParams) mVipBannerView.getLayoutParams();

        // Height is 0.626 times ScreenSize.displayWidth(this), truncated. For example, 1080 gives 676.
        layoutParams.height = (int) (ScreenSize.displayWidth(this) * 0.626);
        mVipBannerView.setLayoutParams(layoutParams);

        // VIP_ITEM_1
        marginLayoutParams = (ViewGroup.MarginLayoutParams) mVipItem1View.getLayoutParams();
        // Items span the screen width less the two 16dp side margins set below, so the height is
        // that width times 0.425. For example, with width 1080 and 16dp equal to 48px, (1080 - 96)
        // * 0.425 = 418.2, truncated to 418.
        marginLayoutParams.height = (int) ((ScreenSize.displayWidth(this) - txtPadding16 * 2) * 0.425);
        marginLayoutParams.setMargins(txtPadding16, txtPadding10, txtPadding16, 0);

        mVipItem1View.setLayoutParams(marginLayoutParams);

        // VIP_ITEM_2
        marginLayoutParams = (ViewGroup.MarginLayoutParams) mVipItem2View.getLayoutParams();
        // Items 2 to 4 use ratio 0.366; with the same numbers, 984 * 0.366 = 360.144, truncated to
        // 360.
        marginLayoutParams.height = (int) ((ScreenSize.displayWidth(this) - txtPadding16 * 2) * 0.366);
        marginLayoutParams.setMargins(txtPadding16, txtPadding10, txtPadding16, 0);

        mVipItem2View.setLayoutParams(marginLayoutParams);

        // VIP_ITEM_3
        marginLayoutParams = (ViewGroup.MarginLayoutParams) mVipItem3View.getLayoutParams();
        marginLayoutParams.height = (int) ((ScreenSize.displayWidth(this) - txtPadding16 * 2) * 0.366);
        marginLayoutParams.setMargins(txtPadding16, txtPadding10, txtPadding16, 0);

        mVipItem3View.setLayoutParams(marginLayoutParams);

        // VIP_ITEM_4
        marginLayoutParams = (ViewGroup.MarginLayoutParams) mVipItem4View.getLayoutParams();
        marginLayoutParams.height = (int) ((ScreenSize.displayWidth(this) - txtPadding16 * 2) * 0.366);
        // Only the last item gets a 16dp bottom margin, which leaves space below the end of the
        // list.
        marginLayoutParams.setMargins(txtPadding16, txtPadding10, txtPadding16, txtPadding16);

        mVipItem4View.setLayoutParams(marginLayoutParams);

    }
}
