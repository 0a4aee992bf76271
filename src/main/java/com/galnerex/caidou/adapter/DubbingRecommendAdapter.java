/*
 * Binds recommended dubbing videos into a two-column grid of cards. The constructor computes one
 * card width from the screen. Each bind then sets mirrored margins by position parity, sizes the
 * cover image to 16:9, and fills the duration (the raw value divided by 1000, then formatted), the
 * title, the cover image, a done-mark dot and a lock icon shown whenever the stored VIP state is
 * false.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.caidou.R;
import com.galnerex.caidou.entity.data.PeiYinVideoData;

import java.util.List;

/**
 * des:推荐配音
 */

public class DubbingRecommendAdapter extends com.example.ui.a.BaseRecyclerAdapter<PeiYinVideoData> {

    private int mDisplayWidth = 0;

    public DubbingRecommendAdapter(Context context, List<PeiYinVideoData> list) {
        super(context, R.layout.gridview_peiyin_item, list);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Card width is half the screen minus 17.5dp; this matches one 15dp outer margin plus one
        // 2.5dp inner margin per card.
        mDisplayWidth = wm.getDefaultDisplay().getWidth() / 2;
        mDisplayWidth = mDisplayWidth - com.example.ui.d.DensityUtils.dp2px(mBaseContext, 17.5f);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder viewHolder, PeiYinVideoData item) {
        ViewGroup baseLayout = viewHolder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Even positions get 15dp on the left and 2.5dp on the right, and odd positions the
        // mirror, giving 15dp outer edges and a 5dp gap between the columns.
        if (viewHolder.getLayoutPosition() % 2 == 0) {
            marginLayoutParams.rightMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 2.5f);
            marginLayoutParams.leftMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 15f);
        } else {
            marginLayoutParams.rightMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 15f);
            marginLayoutParams.leftMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 2.5f);
        }
        baseLayout.setLayoutParams(marginLayoutParams);
        // Integer 16:9 height; for example, a 488px width gives 4392/16 = 274px.
        int height = mDisplayWidth * 9 / 16;
        int width = mDisplayWidth;
        SimpleDraweeView gridImg = viewHolder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) gridImg.getLayoutParams();
        imageLayoutParams.height = height;
        imageLayoutParams.width = width;
        //设置图片的大小比例
        gridImg.setLayoutParams(imageLayoutParams);
        //设置时间
        viewHolder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(item.duration) / 1000));
        //设置标题
        viewHolder.setText(R.id.title, item.title);
        //设置图片
        ImageLoaderUtils.loadImage(mBaseContext, gridImg, item.imgpath, width, height);
        //设置是否有小红点
        viewHolder.setVisible(R.id.ic_dubbing_point, item.doneMark == 1);
        // VIP state is read from preferences on every bind, so a change shows up the next time a
        // row is bound.
        boolean vipState = SharedPreferencesUtilsManager.readVipState();
        viewHolder.setVisible(R.id.vip_lock_point, !vipState);
    }
}
