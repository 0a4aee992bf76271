/*
 * Gson model of one paper in the mock exam list; each field is read from the JSON key with the
 * same name.
 */
package com.ixnevel.mockexam.entity;

/**
 * 模考列表中的一套试卷
 */
public class MockExamItemEntity {

    public String id;

    /** "1" 已完成 */
    public String completed;

    public String aname;

    public String tag;

    /** 1 免费 */
    public int free;

    /** 列表页的会员标记 */
    public int isVip;
}
