/*
 * Tells callers whether a network is connected, so screens can skip requests and show an offline
 * alert instead.
 */
package com.garrovia.demo.zhongzelogistics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constant {

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when none is connected. */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
