/*
 * One shape for two replies: the answer home screen reads name, time, count and total, and the
 * report screen reads name, score and total.
 */
package com.ixnevel.mockexam.entity.answer;

/**
 * 试卷概要（/examination/pager/summary）和成绩单（/examination/pager/transcript）
 */
public class AnswerHomeEntity {

    public String aname;

    /** 答题时长，秒 */
    public long time;

    /** 题目数 */
    public int number;

    public double totalScore;

    public String score;
}
