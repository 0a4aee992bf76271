/*
 * Builds a title and a RadioGroup in code, then refills the group on each updateView. Options get
 * letters by position, and getCurrentItemEntity maps the checked button back to its entity by the
 * button's index in the group. Buttons are added in list order, which keeps that mapping right.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevel.mockexam.entity.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceItemEntity;

import java.util.List;

/**
 * 听力选择题：题目和单选的选项，选项依次为 A、B、C…
 */
public class ListeningChoiceView extends LinearLayout {

    private final TextView mTitle;
    private final RadioGroup mGroup;
    private List<ChoiceItemEntity> mItems;

    public ListeningChoiceView(Context context) {
        this(context, null);
    }

    public ListeningChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mGroup = new RadioGroup(context);
        addView(mTitle);
        addView(mGroup);
    }

    public void updateView(ChoiceEntity choiceEntity) {
        mTitle.setText(choiceEntity.title);
        // The list is kept by reference, so later lookups and the letters written below refer to
        // the caller's entities.
        mItems = choiceEntity.choiceItems;
        mGroup.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            ChoiceItemEntity item = mItems.get(i);
            // Writes into the caller's option entity: the third option, i = 2, becomes 'A' + 2 =
            // "C".
            item.answer = String.valueOf((char) ('A' + i));
            RadioButton button = new RadioButton(getContext());
            button.setText(item.answer + ". " + item.name);
            mGroup.addView(button);
        }
    }

    /**
     * 选中的选项；没有选时是一个空选项
     */
    public ChoiceItemEntity getCurrentItemEntity() {
        int checked = mGroup.getCheckedRadioButtonId();
        // The button's position in the group, not its id, picks the entity; with nothing checked
        // the id is NO_ID and an empty item with null fields comes back.
        return checked == NO_ID ? new ChoiceItemEntity() : mItems.get(mGroup.indexOfChild(mGroup.findViewById(checked)));
    }

    /**
     * Colors the title and only the buttons present now; buttons added by a later updateView keep
     * their default color.
     */
    public void setChoiceTextColor(int color) {
        mTitle.setTextColor(color);
        for (int i = 0; i < mGroup.getChildCount(); i++) {
            ((RadioButton) mGroup.getChildAt(i)).setTextColor(color);
        }
    }
}
