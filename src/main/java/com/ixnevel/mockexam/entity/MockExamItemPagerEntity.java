/*
 * Gson model of one page: the paper list plus page-level flags, matched by field name.
 */
package com.ixnevel.mockexam.entity;

import java.util.List;

/**
 * 一页模考试卷
 */
public class MockExamItemPagerEntity {

    /**
     * Null when the key is absent from the response.
     */
    public List<MockExamItemEntity> paper;

    public int isVip;

    /** 1 有未完成的试卷 */
    public int has_unfinished;
}
