package com.ixnevel.corelib.entity;

/**
 * 上传头像的结果
 */
public class UpdateUserAvatarEntity {

    /** 新头像的地址 */
    public String result;
}
