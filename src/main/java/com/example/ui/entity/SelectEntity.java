package com.example.ui.entity;

/**
 * One choice of a filter popup (SelectPopupWindow).
 */
public class SelectEntity {
    public String id;
    public String name;
    public boolean isSelect;
}
