/*
 * Test screen that fills two question widgets from the mock-exam library with hard-coded sample
 * data. onCreate builds a ChoiceEntity with a title and three answer items and passes it to the
 * ListeningChoiceView. It then builds a BlanksEntity with an empty iconUrl and three default
 * BlanksItemEntity objects for the FillInTheBlanksView. Both entities are local and reach the
 * widgets only through updateView.
 */
package com.galnerex.caidou.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ixnevel.mockexam.entity.blanks.BlanksEntity;
import com.ixnevel.mockexam.entity.blanks.BlanksItemEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.widget.FillInTheBlanksView;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.galnerex.caidou.R;

import java.util.ArrayList;
import java.util.List;

public class MockViewActivity extends BaseDevelopActivity {

    private Toolbar mToolbar;
    private ListeningChoiceView mChoiceView;
    private FillInTheBlanksView mFillInTheBlanks;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MockViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_mock_view);
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("模考-试题控件");

        ChoiceEntity choiceEntity = new ChoiceEntity();
        choiceEntity.title = "1. How`s the weather today ?";

        // The three options are added in the order apple, banana, pear. The list is filled
        // completely before it is assigned to choiceItems.
        List<ChoiceItemEntity> choiceItemEntityList = new ArrayList<>();
        ChoiceItemEntity choiceItemEntity1 = new ChoiceItemEntity();
        choiceItemEntity1.name = "apple.";
        choiceItemEntityList.add(choiceItemEntity1);

        ChoiceItemEntity choiceItemEntity2 = new ChoiceItemEntity();
        choiceItemEntity2.name = "banana.";
        choiceItemEntityList.add(choiceItemEntity2);

        ChoiceItemEntity choiceItemEntity3 = new ChoiceItemEntity();
        choiceItemEntity3.name = "pear.";
        choiceItemEntityList.add(choiceItemEntity3);

        choiceEntity.choiceItems = choiceItemEntityList;

        // The lookup comes after setContentView, because findViewById needs the inflated layout;
        // before it, the cast would succeed on null and updateView would throw.
        mChoiceView = (ListeningChoiceView) findViewById(R.id
                .listening_choice_view);
        mChoiceView.updateView(choiceEntity);

        BlanksEntity entity = new BlanksEntity();
        entity.iconUrl = "";

        // The three blank items keep their default field values, so only the number of items comes
        // from this sample.
        List<BlanksItemEntity> blanksItemEntityList = new ArrayList<>();
        BlanksItemEntity blanksItemEntity1 = new BlanksItemEntity();
        blanksItemEntityList.add(blanksItemEntity1);
        BlanksItemEntity blanksItemEntity2 = new BlanksItemEntity();
        blanksItemEntityList.add(blanksItemEntity2);
        BlanksItemEntity blanksItemEntity3 = new BlanksItemEntity();
        blanksItemEntityList.add(blanksItemEntity3);

        entity.blanksItems = blanksItemEntityList;
        mFillInTheBlanks = (FillInTheBlanksView)findViewById(R.id.fill_in_the_blanks);
        mFillInTheBlanks.updateView(entity);


    }
}
