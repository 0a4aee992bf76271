/*
 * Broadcast receiver that, on each delivery, reads the active network and tells the single
 * registered observer whether it is connected.
 */
package com.ixnevel.corelib.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态广播：网络变化时通知当前的观察者
 */
public class XSNetWorkStateReceiver extends BroadcastReceiver {

    public interface NetStateObserver {
        void onNetStateChanged(boolean isConnected);
    }

    /**
     * One static observer: setting a new one replaces the old, and setting null stops
     * notifications.
     */
    private static NetStateObserver sObserver;

    public static void setNetStateObserver(NetStateObserver observer) {
        sObserver = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Read once into a local, so a concurrent change to sObserver between the null check and
        // the call cannot affect this delivery.
        NetStateObserver observer = sObserver;
        if (observer != null) {
            observer.onNetStateChanged(info != null && info.isConnected());
        }
    }
}
