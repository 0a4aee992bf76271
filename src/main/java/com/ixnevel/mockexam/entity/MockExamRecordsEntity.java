/*
 * Plain data for one mock exam record: its paper, end date, score and scoring status.
 */
package com.ixnevel.mockexam.entity;

/**
 * 模考记录：已完成或未完成的一套试卷
 */
public class MockExamRecordsEntity {

    public String id;

    public String pagerId;

    public String astring;

    public String exaEnddate;

    public String score;

    /** 0 评分中 */
    public int scoreStatus;

    public double totalScore;
}
