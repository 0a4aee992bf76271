/*
 * Lays out each AreaEntity row as a name plus a FlowLayout of city cells, three cells per screen
 * width, and keeps one selected city across the whole list. Two maps keyed by city id hold the
 * selected entities and the cell views that show them. Each bind fills both maps from the cities'
 * isSelect flags. A cell click empties both maps, marks the clicked city and redraws. After the
 * redraw, the AreaItemOnClickListener, if one is set, receives the chosen city.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.a.BaseRecyclerAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ui.d.DensityUtils;
import com.example.ui.d.ScreenSize;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.address.AreaEntity;
import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

public class MockExamAddressAdapter extends BaseRecyclerAdapter<AreaEntity> {

    /**
     * Cells per FlowLayout line; the usable row width is divided by this.
     */
    private static final int LINE_COUNT = 3;
    private static final int ITEM_PADDING = 12;
    private static final int ITEM_PADDING_BOTTOM = 8;
    private AreaItemOnClickListener mAreaItemOnClickListener;
    private int mDisplayWidth = 0;
    /**
     * Width in pixels of each city cell: screen width less the 12dp left padding, split in three.
     * For example, 1080px at density 3 gives (1080 - 36) / 3 = 348.
     */
    private int mItemWidth;
    //数据容器
    private Map<String, MockExamAreaEntity> mMockExamAreaEntities = new HashMap<>();
    /**
     * City id to the cell view now showing that selected city. It is kept in step with the entity
     * map so the old cell can be restyled on the next click.
     */
    private Map<String, View> mMockExamAreaViews = new HashMap<>();

    public MockExamAddressAdapter(final Context context, final List<AreaEntity> datas) {
        super(context, R.layout.item_mock_records_address, datas);
        mDisplayWidth = ScreenSize.width(mBaseContext);
        mItemWidth = (mDisplayWidth - DensityUtils.dp2px(mBaseContext, ITEM_PADDING))/LINE_COUNT;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AreaEntity item) {
        int padding = DensityUtils.dp2px(mBaseContext,ITEM_PADDING);
        ((TextView) helper.getView(R.id.a_name)).setText(item.name);
        FlowLayout mockExamView = (FlowLayout) helper.getView(R.id.address_item);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mockExamView.getLayoutParams();
        mockExamView.setPadding(padding,0,0,0);
        mockExamView.setLayoutParams(params);
        // Recycled holders keep the cells from an earlier bind, so they are cleared before this
        // province's cities are added again.
        mockExamView.removeAllViews();
        for (int i = 0; i < item.citys.size(); i++){
            // Inflated with no parent, so its layout params are built by hand below.
            final View view = LayoutInflater.from(mBaseContext).inflate(R.layout.item_address_child,null);
            //添加到容器中
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp.width = mItemWidth;
            lp.height = DensityUtils.dp2px(mBaseContext,44);//双排距离
            view.setLayoutParams(lp);
            // The fixed cell width includes this right and bottom padding, which acts as the gap
            // between cells.
            view.setPadding(0,0,padding, DensityUtils.dp2px(mBaseContext,ITEM_PADDING_BOTTOM));
            mockExamView.addView(view);
            //更新数据
            final MockExamAreaEntity mockExamAreaEntity = item.citys.get(i);

            // Rebinding after notifyDataSetChanged creates new cells, so a selected city is
            // registered again here with its fresh view.
            if (mockExamAreaEntity.isSelect) {
                mMockExamAreaEntities.put(mockExamAreaEntity.id,mockExamAreaEntity);
                mMockExamAreaViews.put(mockExamAreaEntity.id,view);
            }


            updateItemChildView(view,mockExamAreaEntity);

            view.setOnClickListener(v -> {
                //遍历所有容器，取消选中
                for (String key : new ArrayList<>(mMockExamAreaEntities.keySet())) {
                    System.out.println("key= "+ key + " and value= " + mMockExamAreaEntities.get(key));

                    MockExamAreaEntity selectedArea = mMockExamAreaEntities.remove(key);
                    selectedArea.isSelect = false;

                    View selectedView = mMockExamAreaViews.remove(key);
                    updateItemChildView(selectedView,selectedArea);
                }
                //设置为选中状态
                mockExamAreaEntity.isSelect = true;
                mMockExamAreaEntities.put(mockExamAreaEntity.id,mockExamAreaEntity);
                mMockExamAreaViews.put(mockExamAreaEntity.id,view);

                updateItemChildView(view,mockExamAreaEntity);

                // Rebinds every row so that cells drawn from the entities' flags agree with the
                // new single selection.
                notifyDataSetChanged();

                if (mAreaItemOnClickListener != null){
                    mAreaItemOnClickListener.onAreaItemOnClick(mockExamAreaEntity);
                }

            });
        }
    }

    /**
     * Styles a city cell from its isSelect flag. When it is set, the cell gets the cityBtnText
     * color, the btn_city_select_un background and a visible tag image. Otherwise it gets the
     * muted color and btn_city_select, and the tag is set to GONE.
     */
    private void updateItemChildView(View view,MockExamAreaEntity mockExamAreaEntity) {
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView ivTag = (ImageView) view.findViewById(R.id.title_background);

        if (mockExamAreaEntity.isSelect) {
            //选中
            title.setTextColor(ContextCompat.getColor(mBaseContext,R.color.cityBtnText));
            title.setBackgroundResource(R.drawable.btn_city_select_un);
            ivTag.setVisibility(View.VISIBLE);
        }else {
            title.setTextColor(ContextCompat.getColor(mBaseContext,R.color.color_000000_60));
            title.setBackgroundResource(R.drawable.btn_city_select);
            ivTag.setVisibility(View.GONE);
        }

        title.setText(mockExamAreaEntity.name);
    }

    public void setAreaItemOnClickListener(AreaItemOnClickListener areaItemOnClickListener) {
        mAreaItemOnClickListener = areaItemOnClickListener;
    }

    /**
     * Puts the entity into the selection map under its id; the view map is left unchanged.
     */
    public void updateMockExamArea(MockExamAreaEntity mockExamAreaEntity){
        mMockExamAreaEntities.put(mockExamAreaEntity.id,mockExamAreaEntity);
    }

    //------------------------------------------------接口------------------------------------------------

    public interface AreaItemOnClickListener{
        void onAreaItemOnClick(MockExamAreaEntity mockExamAreaEntity);
    }

}
