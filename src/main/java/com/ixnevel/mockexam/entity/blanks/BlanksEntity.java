/*
 * Fill-in question data: one picture URL and the list of blanks.
 */
package com.ixnevel.mockexam.entity.blanks;

import java.util.List;

/**
 * 填空题：图片和空格
 */
public class BlanksEntity {

    public String iconUrl;

    public List<BlanksItemEntity> blanksItems;
}
