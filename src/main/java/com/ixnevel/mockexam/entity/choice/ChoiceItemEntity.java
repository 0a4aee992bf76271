/*
 * One option's text and picture; ListeningChoiceView sets the answer letter by position.
 */
package com.ixnevel.mockexam.entity.choice;

/**
 * 选择题的一个选项
 */
public class ChoiceItemEntity {

    public String name;

    public String pic;

    /** 选项字母，如 "A" */
    public String answer;
}
