/*
 * Developer screen that feeds hard-coded sample data into two mock-exam widgets so their rendering
 * can be checked without a server. onCreate builds a choice question with three named options and
 * passes it to ListeningChoiceView.updateView. It then builds a blanks entity with three default
 * items and passes it to FillInTheBlanksView.updateView. launch opens the screen with an explicit
 * intent.
 */
package com.galnerex.caidou.ui.develop;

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

public class MockViewActivity extends ToolbarActivity {

  private Toolbar toolbar;

  private ListeningChoiceView listeningChoiceView;
  private FillInTheBlanksView fillInTheBlanksView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_develop_mock_view);
    toolbar = initToolbar(0, true);
    toolbar.setTitle("");

    // Sample listening question: a numbered title plus three options added in order (apple,
    // banana, pear), so the view receives a choiceItems list of size three whose order is the
    // order shown here.
    ChoiceEntity choiceEntity = new ChoiceEntity();
    choiceEntity.title = "1. How`s the weather today ?";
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

    // Looked up only after setContentView above, since findViewById searches the layout inflated
    // there.
    listeningChoiceView = (ListeningChoiceView) findViewById(R.id.listening_choice_view);
    listeningChoiceView.updateView(choiceEntity);

    // Three BlanksItemEntity objects are added with none of their fields set, so the widget
    // receives three items that carry only their default values. iconUrl is assigned explicitly
    // rather than left unset.
    BlanksEntity blanksEntity = new BlanksEntity();
    blanksEntity.iconUrl = "";
    List<BlanksItemEntity> blanksItemEntityList = new ArrayList<>();
    BlanksItemEntity blanksItemEntity1 = new BlanksItemEntity();
    blanksItemEntityList.add(blanksItemEntity1);
    BlanksItemEntity blanksItemEntity2 = new BlanksItemEntity();
    blanksItemEntityList.add(blanksItemEntity2);
    BlanksItemEntity blanksItemEntity3 = new BlanksItemEntity();
    blanksItemEntityList.add(blanksItemEntity3);
    blanksEntity.blanksItems = blanksItemEntityList;

    fillInTheBlanksView = (FillInTheBlanksView) findViewById(R.id.fill_in_the_blanks);
    fillInTheBlanksView.updateView(blanksEntity);
  }

  public static void launch(Activity activity) {
    Intent intent = new Intent(activity, MockViewActivity.class);
    activity.startActivity(intent);
  }
}
