/*
 * One row of the area list; getItemType returns the stored row type.
 */
package com.ixnevel.mockexam.entity.address;

/**
 * 地区列表的一行
 */
public class MockExamAddressEntity {

    public int itemType;

    public int getItemType() {
        return itemType;
    }
}
