/*
 * Singleton that writes boolean flags through SPUtils, using the application instance from
 * BaseApplication, so callers need no Context.
 */
package com.ixnevel.corelib.utils;

import com.galnerex.caidou.core.base.BaseApplication;

/**
 * 不需要传 Context 的开关存储（与 SPUtils 同一份存储）
 */
public class XSSpUtil {

    /**
     * Created eagerly when the class loads; it holds no state of its own.
     */
    private static final XSSpUtil INSTANCE = new XSSpUtil();

    public static XSSpUtil getSingleInstance() {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        SPUtils.getInstance(BaseApplication.getInstance()).putBoolean(key, value);
    }
}
