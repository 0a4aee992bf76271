/*
 * A broadcast receiver that NetWorkReceiverManager registers for connectivity-change broadcasts.
 */
package com.galnerex.caidou.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The type Connection change receiver.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();
    /**
     * Static, so every receiver shares one callback, and each new assignment replaces the previous
     * one.
     */
    public static NetChangeInterface sNetChangeCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
