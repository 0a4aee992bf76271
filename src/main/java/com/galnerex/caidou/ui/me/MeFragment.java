/*
 * Shows the personal-center screen: the student's name, school and avatar, a VIP badge, and
 * entries that lead to settings, class, feedback, store rating and a developer screen. setupViews
 * binds the views, wires the click handlers, fills the profile from the description held by
 * Student, and sets the badge from the stored VIP flag. After that, the profile is refilled only
 * when the static sUpdateMeFragment flag is set. That flag is checked in onResume, which
 * onHiddenChanged also calls when the fragment is shown again. Event 103 refreshes only the badge.
 */
package com.galnerex.caidou.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.b.b_2;
import com.example.ui.d.DensityUtils;
import com.example.ui.widget.MyInfoItemView;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.me.setting.FeedBack2Activity;
import com.galnerex.caidou.ui.me.setting.MyClassActivity;
import com.galnerex.caidou.ui.me.setting.SettingActivity;
import com.galnerex.caidou.ui.test.DevelopActivity;
import com.galnerex.caidou.utils.ActivityUtil;

/**
 * Description ：个人中心
 */
public class MeFragment extends BaseFragment
{
    private TextView             mToolbarSettingView;
    private ImageView            mVipPointView;
    private MyInfoItemView       mItemVipView;
    private MyInfoItemView       mItemClassView;
    private MyInfoItemView       mItemFeedbackView;
    private MyInfoItemView       mItemScoreView;
    private MyInfoItemView       mItemDebugView;
    private TextView             mStudentNameView;
    private TextView             mSchoolNameView;
    private SimpleDraweeView     mPhotoView;
    private TextView             mStudentCaidouIdView;
    /**
     * Profile snapshot, read again on each initview call, that supplies the class, school, name,
     * id and photo shown on screen.
     */
    private b_2      mUserInformation;
    /**
     * Public and static so code outside this fragment can ask for a refresh; onResume runs
     * initview once when it is true and then clears it.
     */
    public static boolean sUpdateMeFragment;

    @Override
    protected int getFragmentLayoutId()
    {
        return R.layout.fragment_me;
    }

    //根据会员状态 显示/隐藏 会员标记
    private void getUserInfo()
    {
        // Guarded because onEventHandler can also call this, and it may do so before setupViews
        // has bound the view.
        if (mVipPointView != null) {
            mVipPointView.setVisibility(SharedPreferencesUtilsManager.readVipState() ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    protected void setupViews()
    {
        mToolbarSettingView = (TextView) findViewById(R.id.student_setting);
        mPhotoView = (SimpleDraweeView) findViewById(R.id.student_big_photo);
        mVipPointView = (ImageView) findViewById(R.id.vip_point);
        mStudentCaidouIdView = (TextView) findViewById(R.id.student_caidou_id);
        mSchoolNameView = (TextView) findViewById(R.id.student_school);
        mStudentNameView = (TextView) findViewById(R.id.student_name);

        mItemVipView = (MyInfoItemView) findViewById(R.id.item_vip);
        mItemClassView = (MyInfoItemView) findViewById(R.id.item_class);
        mItemFeedbackView = (MyInfoItemView) findViewById(R.id.item_feedback);
        mItemScoreView = (MyInfoItemView) findViewById(R.id.item_score);
        mItemDebugView = (MyInfoItemView) findViewById(R.id.item_debug);

        // Must come after every findViewById above, since setListener and initview dereference
        // these fields directly.
        setListener();
        initview();

        getUserInfo();
    }

    private void setListener()
    {
        mToolbarSettingView.setOnClickListener((View view) ->
                ActivityUtil.startActivity(getActivity(), SettingActivity.class, null)
        );

        // Does not start a screen; it only posts event 50104 on the event bus.
        mItemVipView.setOnClickListener((View view) ->
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50104))
        );
        mItemClassView.setOnClickListener((View view) ->
                ActivityUtil.startActivity(getActivity(), MyClassActivity.class, null)
        );
        mItemFeedbackView.setOnClickListener((View view) ->
                ActivityUtil.startActivity(getActivity(), FeedBack2Activity.class, null)
        );
        mItemScoreView.setOnClickListener((View view) -> {
            // If no installed app handles the market: URI, startActivity throws
            // ActivityNotFoundException, which the catch turns into a toast.
            try {
                Uri uri = Uri.parse("market://details?id=com.galnerex.caidou");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(getActivity(), "手机未装应用市场");
            }
        });

        mItemDebugView.setOnClickListener((View view) -> DevelopActivity.startActivity(getActivity()));
    }

    private void initview()
    {
        // These entries are hidden on every initview call, so a later refresh never brings them
        // back.
        mStudentCaidouIdView.setVisibility(View.GONE);
        mItemDebugView.setVisibility(View.GONE);
        mItemScoreView.setVisibility(View.GONE);
        if ("".equals("")) {
            mItemClassView.setVisibility(View.GONE);
        }

        setSimpleDraweeView();
        mUserInformation = Student.GetInstance().GetDescription(getActivity());
        // A class counts only when its id is non-empty and not "0"; for example, id "0" leaves the
        // subtitle empty.
        if (!TextUtils.isEmpty(mUserInformation.getClassId()) && !"0".equals(mUserInformation.getClassId())) {
            mItemClassView.setSubTitleView(mUserInformation.getClassName());
        } else {
            mItemClassView.setSubTitleView("");
        }
        // The school line uses the same rule: it is shown only for an id that is non-empty and not
        // "0", and hidden otherwise.
        if (!TextUtils.isEmpty(mUserInformation.getSchoolId()) && !"0".equals(mUserInformation.getSchoolId())) {
            mSchoolNameView.setVisibility(View.VISIBLE);
            mSchoolNameView.setText(mUserInformation.getSchoolName());
        } else {
            mSchoolNameView.setVisibility(View.GONE);
        }
        mStudentNameView.setText(mUserInformation.getStudentName());
        // Concatenating with "" turns the id into a String, whatever type the getter returns.
        mStudentCaidouIdView.setText("" + mUserInformation.getCaidouId());
        String photoUrl = mUserInformation.getPhotoUrl();
        if (photoUrl != null && !TextUtils.isEmpty(photoUrl)) {
            mPhotoView.setImageURI(Uri.parse(photoUrl));
        } else {
            // With no photo URL, the default head is set as the background instead of loading an
            // image.
            mPhotoView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_skin_station_head));
        }
    }

    private void setSimpleDraweeView()
    {
        // Reshapes the avatar into a circle with a 2dp border in colorPrimaryDark; the params are
        // set back on the hierarchy so the change takes effect.
        RoundingParams roundingParams = mPhotoView.getHierarchy()
                .getRoundingParams();
        roundingParams
                .setBorder(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark), DensityUtils.dp2px(getActivity(), 2.0F));
        roundingParams.setRoundAsCircle(true);
        mPhotoView.getHierarchy()
                .setRoundingParams(roundingParams);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event)
    {
        switch (event.eventType) {
            case 103:
                //更改会员 设置 会员标记状态
                getUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onResume, so it is called by hand when the
        // fragment is shown, letting a pending refresh run.
        if (false == hidden) {
            onResume();
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (sUpdateMeFragment) {
            initview();
            sUpdateMeFragment = false;
        }
    }
}
