package com.galnerex.caidou.common.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * The type Net work receiver manager.
 */
public class NetWorkReceiverManager {
    private static NetWorkReceiverManager sInstance;
    /**
     * One receiver and one filter per manager, so register and unregister always act on the same
     * object.
     */
    ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
    IntentFilter filter = new IntentFilter();

    private NetWorkReceiverManager() {
        // The system sends CONNECTIVITY_ACTION whenever network connectivity changes.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Instance net work receiver manager.
     *
     * @return the net work receiver manager
     */
    public static NetWorkReceiverManager instance() {
        if (sInstance == null) {
            sInstance = new NetWorkReceiverManager();
        }
        return sInstance;
    }

    /**
     * Register receiver.
     *
     * @param context the context
     */
    public void registerReceiver(Context context) {
        context.registerReceiver(receiver, filter);
    }

    /**
     * Un register receiver.
     *
     * @param context the context
     */
    public void unRegisterReceiver(Context context) {
        // Android throws IllegalArgumentException if this receiver is not currently registered
        // with the given context.
        context.unregisterReceiver(receiver);
    }

}
