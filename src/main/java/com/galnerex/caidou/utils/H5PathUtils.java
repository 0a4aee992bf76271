/*
 * Builds web page addresses. Each public method supplies a route, and build joins the H5 base
 * address from AppConfig, that route, and the login token from AppConfig as an access-token query
 * parameter.
 */
package com.galnerex.caidou.utils;

import android.content.Context;

import com.galnerex.config.AppConfig;

/**
 * H5 页面地址：基础信息给出的 H5 地址 + 页面路径 + 登录令牌
 */
public class H5PathUtils {

    /** 作业列表（未完成） */
    public static String h5Homework(Context context) {
        return build("/homework/unfinished");
    }

    /** 练习列表 */
    public static String h5Exercise(Context context) {
        return build("/practice/list");
    }

    /** 试卷详情 */
    public static String h5ExamDetails(Context context, String id) {
        return build("/exam/details/" + id);
    }

    /** 页面给出的下一页路径 */
    public static String h5NextUrl(Context context, String path) {
        return build(path);
    }

    /** 会员中心 */
    public static String h5MemberCenter(Context context) {
        return build("/member/center");
    }

    /** 支付成功 */
    public static String h5PaySuccessed(Context context) {
        return build("/member/paySuccess");
    }

    /**
     * Uses "&" when the route already has a query. So "/a?x=1" becomes base +
     * "/a?x=1&access-token=" + token, while "/practice/list" gets "?access-token=" + token.
     */
    private static String build(String path) {
        return AppConfig.getInstance().getH5Url() + path + (path.contains("?") ? "&" : "?")
                + "access-token=" + AppConfig.getInstance().getAccessToken();
    }
}
