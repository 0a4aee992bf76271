/*
 * Binds dubbing videos into two-column 16:9 tiles sized like DubbingActAdapter, but with the
 * column margins mirrored and a lock icon for users without VIP state. The tile width is computed
 * once in the constructor and reused by every convert call. When the error view is shown, its
 * retry sends event 102 to the listener that the owning page registers through setEventListener.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.core.callback.EventListener;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.caidou.R;
import com.galnerex.caidou.entity.data.PeiYinVideoData;

import java.util.List;

public class DubbingFraAdapter extends com.example.ui.a.BaseRecyclerAdapter<PeiYinVideoData> {
    private int mDisplayWidth = 0;

    public DubbingFraAdapter(Context context, List<PeiYinVideoData> data) {
        super(context, R.layout.gridview_peiyin_item, data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplayWidth = wm.getDefaultDisplay().getWidth();
        // 根据两列 计算每个配图的的宽度
        mDisplayWidth = mDisplayWidth / 2;
        // This subtracts 17.5 dp, which is the 15 dp plus 2.5 dp margins that convert puts on each
        // tile, so a tile and its margins fill half the screen width.
        mDisplayWidth = mDisplayWidth - com.example.ui.d.DensityUtils.dp2px(mBaseContext, 17.5f);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, PeiYinVideoData itemEntity) {
        ViewGroup container = holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

        // The margins are mirrored against DubbingActAdapter: even positions get 15 dp on the
        // right and odd positions get 15 dp on the left. The 2.5 dp inner margins of neighbouring
        // tiles add up to a 5 dp gap.
        if (holder.getLayoutPosition() % 2 == 0) {
            clp.rightMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 15f);
            clp.leftMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 2.5f);

        } else {
            clp.rightMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 2.5f);
            clp.leftMargin = com.example.ui.d.DensityUtils.dp2px(mBaseContext, 15f);
        }
        container.setLayoutParams(clp);

        int showHeight = mDisplayWidth * 9 / 16;
        int showWidth = mDisplayWidth;
        SimpleDraweeView draweeView = holder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) draweeView.getLayoutParams();
        lp.height = showHeight;
        lp.width = showWidth;
        draweeView.setLayoutParams(lp);
        // The duration is divided by 1000 before formatting, so "90000" becomes 90.0; null or
        // non-numeric text throws out of convert.
        holder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(itemEntity.duration) / 1000));
        holder.setText(R.id.title, itemEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, draweeView, itemEntity.imgpath, showWidth, showHeight);
        holder.setVisible(R.id.ic_dubbing_point, itemEntity.doneMark == 1);
        // The VIP state is read again on every bind, and the lock shows whenever readVipState
        // returns false.
        holder.setVisible(R.id.vip_lock_point, !SharedPreferencesUtilsManager.readVipState());

    }

    /**
     * This stays null until setEventListener is called. The retry handler reads it at tap time, so
     * a listener set after the error view was built still gets the event.
     */
    private EventListener mEventListener;

    /**
     * The page showing the list: the error view's retry asks it to load again (event 102).
     */
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public void setErrorDataView() {
        com.example.ui.widget.a.ErrorViewConfig exceptionView = new com.example.ui.widget.a.ErrorViewConfig(mBaseContext, this.getEmptyView());
        // If no listener has been set, tapping retry does nothing.
        exceptionView.onRetry = v -> {
            if (mEventListener != null) {
                mEventListener.onEventHandler(new EventBusManager.MessageEvent(102));
            }
        };
        this.setEmptyView(exceptionView);
    }
}
