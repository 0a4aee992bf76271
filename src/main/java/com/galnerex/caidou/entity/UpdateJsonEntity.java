/*
 * Carries three public string fields, with no methods.
 */
package com.galnerex.caidou.entity;

public class UpdateJsonEntity {
    //小测试状态
    public String test_result;
    //评测得分
    public String score;
    //mp4id
    public String vsubtitle_id;
}
