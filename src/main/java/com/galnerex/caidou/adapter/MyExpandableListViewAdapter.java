/*
 * Feeds an ExpandableListView from two fixed in-memory arrays: three group titles about recording,
 * scoring and VIP questions, and for each group an array of child strings. Group and child rows
 * are inflated from item_elv_group and item_elv_child on every call. The group's icon follows its
 * expanded state.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.caidou.R;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String[] mGroups = {"录音相关问题", "评分相关问题", "VIP相关问题"};
    /**
     * Row i of mChilds belongs to mGroups[i], and the rows differ in length (2, 2 and 8), which
     * getChildrenCount reports per group.
     */
    private String[][] mChilds = {
            {"卡塔尔航空公司宣布，一架5日从卡塔尔首都多哈起飞的客机6日抵达新西兰奥克兰市，完成全球最长直飞。全程飞行时间为16小时23分钟。", "按照卡塔尔航空的说法，乘客在途中可以有充分时间看完在新西兰拍摄的奇幻史诗电影《指环王》（又译《魔戒》）三部曲和《霍比特人》三部曲。"},
            {"动态评分是每年的年底清零更新的,之后就是全5分了。楼主其实不用紧张,这个动态评分不是特别的重要,重要的是你的产品质量及购买数量", "bbbbbbbbbbbbbbbb"},
            {"李冰冰", "范冰冰", "李小璐", "杨颖", "周冬雨", "Lady GaGa", "千颂伊", "尹恩惠"}};

    public MyExpandableListViewAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions outside the arrays throw ArrayIndexOutOfBoundsException; the list asks only
        // within the counts this adapter reports.
        return mChilds[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since the first child of every group gets 0;
        // BaseExpandableListAdapter's getCombinedChildId pairs each one with its group id.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is not consulted, so each call builds a new row view.
        View view = mLayoutInflater.inflate(R.layout.item_elv_child, null);
        TextView childInfo = view.findViewById(R.id.tv_child_info);
        childInfo.setText(mChilds[groupPosition][childPosition]);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChilds[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return mGroups.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.item_elv_group, null);
        ImageView groupIcon = view.findViewById(R.id.iv_group_icon);
        TextView groupName = view.findViewById(R.id.tv_group_name);
        groupName.setText(mGroups[groupPosition]);
        // Expanded groups show ic_open and collapsed ones show ic_stop.
        if (isExpanded) {
            groupIcon.setImageResource(R.drawable.ic_open);
        } else {

            groupIcon.setImageResource(R.drawable.ic_stop);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions into arrays that never change, so they stay the same for the life of
        // the adapter.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
