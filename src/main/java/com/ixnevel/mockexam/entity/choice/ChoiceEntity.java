/*
 * A choice question with its id, title text and list of options.
 */
package com.ixnevel.mockexam.entity.choice;

import java.util.List;

/**
 * 一道选择题：题目和选项
 */
public class ChoiceEntity {

    public String id;

    public String title;

    public List<ChoiceItemEntity> choiceItems;
}
