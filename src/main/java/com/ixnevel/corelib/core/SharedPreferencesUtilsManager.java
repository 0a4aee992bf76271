/*
 * Provides typed static getters and setters for a fixed set of app settings, each stored under a
 * constant key in the SHARE_PRE_NAME group of one SharedPreferencesManager. init must run first,
 * because it builds that manager and every accessor uses the static sSharedPreferencesManager
 * without a null check. Each read passes a default to getParam and casts the returned Object to
 * the expected type. Each write passes its value straight to setParam under the same key its
 * reader uses.
 */
package com.ixnevel.corelib.core;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * SharedPreferences工具类
 */

public class SharedPreferencesUtilsManager {

    /**
     * TAG
     */
    private static final String TAG = "SharedPreferencesUtilsManager";

    /**
     * SharedPreferences名称
     */
    private static final String SHARE_PRE_NAME = "shareInfo";

    /**
     * Passed to SharedPreferencesManager.getInstance in init; changing it points every accessor at
     * a different store.
     */
    private static final String SHAREPRE_PASSWORD = "sound_shared";

    private static Context mApplicationContext;
    @SuppressLint("StaticFieldLeak")
    private static SharedPreferencesManager sSharedPreferencesManager;

    /**
     * 初始化SharedPreferencesManager
     */
    public static void init(Context context) {
        // The application context is taken instead of the caller's, so an Activity passed in is
        // not held by the static fields.
        mApplicationContext = context.getApplicationContext();
        sSharedPreferencesManager = SharedPreferencesManager.getInstance(context.getApplicationContext(),
                SHAREPRE_PASSWORD);

    }


    /**
     * Returns an empty string when no base info has been written yet.
     */
    public static String readBaseInfo() {
        return (String) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "base_info_json", "");
    }


    /**
     * The cast assumes the key was written as a boolean through writeCaiDouAPI. A value of another
     * type stored under it makes the cast throw ClassCastException.
     */
    public static boolean readCaiDouAPI() {
        return (boolean) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "cai_dou_api", false);
    }


    /**
     * The caller supplies the default, so the fallback URL is decided outside this class.
     */
    public static String readDebugInfoURL(String defaultUrl) {
        return (String) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "debug_info_url", defaultUrl);
    }



    public static String readEngineKeyURL(String defaultValue) {
        return (String) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "engine_key", defaultValue);
    }

    public static String readEngineSecretKeyURL(String defaultValue) {
        return (String) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "engine_secret_key", defaultValue);
    }


    /**
     * Reads key debug_env, not debug_info_url; writeEnvURL writes the same debug_env key.
     */
    public static String readEnvURL(String defaultUrl) {
        return (String) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "debug_env", defaultUrl);
    }



    public static boolean readIsShowVipDig() {
        return (boolean) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "is_vip_show", false);
    }


    /**
     * Uses a key separate from readIsShowVipDig, so the two flags are stored independently and
     * each defaults to false.
     */
    public static boolean readIsShowVipDig2() {
        return (boolean) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "is_vip_show2", false);
    }

    public static String readStudentId() {
        return (String) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "student_id_key", "");
    }


    public static boolean readVipState() {
        return (boolean) sSharedPreferencesManager.getParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "is_vip", false);
    }

    /**
     * Keys in the write methods must stay identical to those in the matching read methods, or
     * reads will not see the written values.
     */
    public static void writeBaseInfo(String json) {
        sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "base_info_json", json);
    }


    public static void writeCaiDouAPI(boolean flag) {
        sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "cai_dou_api", flag);
    }


    public static void writeDebugInfoURL(String url) {
        sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "debug_info_url", url);
    }



    public static void writeEngineKeyURL(String url) {
        sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "engine_key", url);
    }

    public static void writeEngineSecretKeyURL(String url) {
        sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "engine_secret_key", url);
    }

    public static void writeEnvURL(String url) {
        sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "debug_env", url);
    }


    public static void writeIsShowVipDig(boolean flag) {
       sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "is_vip_show", flag);
    }


    public static void writeIsShowVipDig2(boolean flag) {
       sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "is_vip_show2", flag);
    }


    public static void writeStudentId(String studentId) {
        sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "student_id_key", studentId);
    }


    public static void writeVipState(boolean flag) {
        sSharedPreferencesManager.setParam(SharedPreferencesUtilsManager.SHARE_PRE_NAME,
                "is_vip", flag);
    }

}
