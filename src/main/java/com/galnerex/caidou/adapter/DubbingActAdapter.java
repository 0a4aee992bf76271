/*
 * Binds dubbing videos into a two-column grid of 16:9 thumbnail tiles. The constructor works out
 * one tile width from the screen width, and convert reuses it for every row. For each row, convert
 * sets the column margins by position parity, sizes the image view, fills in the duration and
 * title, loads the thumbnail at that size and shows or hides the done marker.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.caidou.R;
import com.galnerex.caidou.entity.data.PeiYinVideoData;

import java.util.List;

public class DubbingActAdapter extends com.example.ui.a.BaseRecyclerAdapter<PeiYinVideoData> {
    private int mDisplayWidth = 0;

    public DubbingActAdapter(Context context, List<PeiYinVideoData> data) {
        super(context, R.layout.gridview_peiyin_item, data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplayWidth = wm.getDefaultDisplay().getWidth();
        // 根据两列 计算每个配图的的宽度
        mDisplayWidth = mDisplayWidth / 2;
        // 17.5 dp is the 15 dp outer margin plus the 2.5 dp inner margin that convert gives each
        // tile, so a tile and its margins together fill half the screen width.
        mDisplayWidth = mDisplayWidth - com.example.ui.d.DensityUtils.dp2px(mBaseContext, 17.5f);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, PeiYinVideoData itemEntity) {
        ViewGroup container = holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

        // Even positions get the wide 15 dp margin on the left and odd positions get it on the
        // right, so both outer edges carry 15 dp and the two 2.5 dp inner margins make a 5 dp gap.
        if (holder.getLayoutPosition() % 2 == 0) {
            clp.rightMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 2.5f);
            clp.leftMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 15f);
        } else {
            clp.rightMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 15f);
            clp.leftMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 2.5f);
        }
        container.setLayoutParams(clp);

        // The 16:9 ratio gives the height; mDisplayWidth is the width.
        // Example: 540*9/16 = 303 after integer division.
        int showHeight = mDisplayWidth * 9 / 16;
        int showWidth = mDisplayWidth;
        SimpleDraweeView draweeView = holder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) draweeView.getLayoutParams();
        lp.height = showHeight;
        lp.width = showWidth;
        draweeView.setLayoutParams(lp);
        // The duration is divided by 1000 before formatting, so "90000" becomes 90.0; a null or
        // non-numeric duration throws out of convert.
        holder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(itemEntity.duration) / 1000));
        holder.setText(R.id.title, itemEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, draweeView, itemEntity.imgpath, showWidth, showHeight);
        // The marker shows only when doneMark is exactly 1; any other value hides it.
        holder.setVisible(R.id.ic_dubbing_point, itemEntity.doneMark == 1);

    }
}
