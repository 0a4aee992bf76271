/*
 * Holds a province name and the cities that can be chosen under it.
 */
package com.ixnevel.mockexam.entity.address;

import java.util.List;

/**
 * 一个省份和它的城市
 */
public class AreaEntity {

    public String name;

    public List<MockExamAreaEntity> citys;
}
