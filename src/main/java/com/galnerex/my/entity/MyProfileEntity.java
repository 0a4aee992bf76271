package com.galnerex.my.entity;

/**
 * "我的"页资料（MyApiManager.getMyInfo 的结果）
 */
public class MyProfileEntity {
}
