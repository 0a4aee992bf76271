package com.ixnevel.mockexam.entity.testpager;

/**
 * 开始（或继续）答题任务：剩余时间、截止时间、最后作答的题
 */
public class StartTestPagerEntity {

    /** 剩余秒数 */
    public long time;

    public String endDate;

    /** 最后作答的题目 id，"0" 为还没有作答 */
    public String askPapersId;
}
