package com.ixnevel.corelib.entity;

/**
 * 接口返回的外层结构：status 为 1000 时成功，data 为内容
 */
public class BaseEntity<T> {

    public int status;

    public String msg;

    public T data;
}
