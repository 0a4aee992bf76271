package com.ixnevel.mockexam.entity.blanks;

/**
 * 填空题的一个空
 */
public class BlanksItemEntity {
}
