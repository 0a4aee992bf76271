/*
 * One selectable city; the address screen sets isSelect when its id matches the saved area.
 */
package com.ixnevel.mockexam.entity.address;

/**
 * 可选的城市
 */
public class MockExamAreaEntity {

    public String id;

    public String name;

    public boolean isSelect;
}
