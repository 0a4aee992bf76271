/*
 * Root of the filterable area data: the list of provinces with their cities.
 */
package com.ixnevel.mockexam.entity.address;

import java.util.List;

/**
 * 可筛选的地区
 */
public class ScreeningEntity {

    public List<AreaEntity> area;
}
