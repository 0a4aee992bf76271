/*
 * Delegates the Wi-Fi check to NetWorkUtil's shared instance.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;

import com.galnerex.caidou.common.net.NetWorkUtil;

/**
 * 网络类型
 */
public class WiFiUtils {

    public static boolean isWifiConnected(Context context) {
        return NetWorkUtil.instance().isWifi(context);
    }
}
