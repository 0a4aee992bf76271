package com.galnerex.caidou.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络监听
 */
public class NetWorkUtil {
    private static NetWorkUtil sInstance;

    private NetWorkUtil() {
    }

    /**
     * Instance net work util.
     *
     * @return the net work util
     */
    public static NetWorkUtil instance() {
        if (sInstance == null) {
            sInstance = new NetWorkUtil();
        }
        return sInstance;
    }

    /**
     * Is connected boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public boolean isConnected(Context context) {
        // getSystemService can return null, and then the method reports no connection.
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // This is null when there is no active default network.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A network counts as connected only if both the connected flag and the CONNECTED
            // state agree.
            return info != null && info.isConnected() && info.getState() == NetworkInfo.State
                    .CONNECTED;
        }
        return false;
    }

    /**
     * Is wifi boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only the type of the active network is checked, so this can be true while
            // isConnected is still false.
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }
}
