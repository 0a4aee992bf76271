/*
 * Binds related videos into a row of 16:9 tiles sized so that three fit across the screen. The
 * tile width is worked out once in the constructor. convert then sets each tile's margins from its
 * position, gives the tile that width and loads the thumbnail at the computed size. On error, the
 * empty view's retry passes the tap to the hosting context with code 1.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.caidou.R;
import com.galnerex.caidou.entity.dub.VideoEntity;

import java.util.List;

/**
 * Horizontal row of related videos, each tile one third of the width left after subtracting the
 * DensityUtils.dp2px(45f) offset.
 */
public class DubbingInfoBottomAdapter extends com.example.ui.a.BaseRecyclerAdapter<VideoEntity> {
    /**
     * Tile width in pixels, shared by the tile container and the image request in every convert
     * call.
     */
    private int mDisplayWidth = 0;

    public DubbingInfoBottomAdapter(Context context, List<VideoEntity> data) {
        super(context, R.layout.gridview_peiyin_item_hor, data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If dp2px(45f) returns 135 on a 1080 px screen, the width becomes (1080 - 135) / 3 = 315,
        // and convert derives a height of 315 * 9 / 16 = 177.
        mDisplayWidth = wm.getDefaultDisplay().getWidth();
        // 根据三列 计算每个配图的的宽度
        mDisplayWidth = (mDisplayWidth - com.example.ui.d.DensityUtils.dp2px(mBaseContext, 45f)) / 3;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, VideoEntity itemEntity) {
        ViewGroup container = holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

        // The first tile has no left margin, the last tile has no right margin, and all others get
        // 3.75 dp on each side. Position 0 is tested first, so a list with a single item uses the
        // first-tile margins.
        if (holder.getLayoutPosition() == 0) {
            clp.rightMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 3.75f);
            clp.leftMargin = 0;
        } else if (holder.getLayoutPosition() == getData().size() - 1) {
            clp.rightMargin = 0;
            clp.leftMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 3.75f);
        } else {
            clp.rightMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 3.75f);
            clp.leftMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 3.75f);
        }
        clp.width = mDisplayWidth;
        container.setLayoutParams(clp);

        int showHeight = mDisplayWidth * 9 / 16;
        int showWidth = mDisplayWidth;
        SimpleDraweeView draweeView = holder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) draweeView.getLayoutParams();
        lp.height = showHeight;
        lp.width = showWidth;
        // The duration is divided by 1000 before formatting, so "90000" becomes 90.0; unreadable
        // text throws out of convert.
        holder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(itemEntity.duration) / 1000));
        holder.setText(R.id.title, itemEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, draweeView, itemEntity.imgpath, showWidth, showHeight);

    }


    @Override
    public void setErrorDataView() {
        com.example.ui.widget.a.ErrorViewConfig exceptionView = new com.example.ui.widget.a.ErrorViewConfig(mBaseContext, this.getEmptyView());
        exceptionView.onRetry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry is passed on only when the hosting context implements
                // ExceptionViewCallBack; otherwise the tap is ignored.
                if (mBaseContext instanceof ExceptionViewCallBack) {
                    ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 1);
                }
            }
        };
        this.setEmptyView(exceptionView);
    }

}
