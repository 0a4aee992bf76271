/*
 * Pairs one problem id with the answer text submitted for it.
 */
package com.ixnevel.mockexam.entity;

/**
 * 提交的一道题的答案
 */
public class TPAnswersEntity {

    public String problemId;

    public String result;
}
