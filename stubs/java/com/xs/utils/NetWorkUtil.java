// Stand-in for the SingSound speech engine's network helper: the SingSound SDK is a vendor AAR that is
// not served. The app's own NetWorkUtil does the check.
package com.xs.utils;

import android.content.Context;

public class NetWorkUtil {
    private static final NetWorkUtil INSTANCE = new NetWorkUtil();

    public static NetWorkUtil getInstance() {
        return INSTANCE;
    }

    public boolean isWifi(Context context) {
        return com.galnerex.caidou.common.net.NetWorkUtil.instance().isWifi(context);
    }
}
