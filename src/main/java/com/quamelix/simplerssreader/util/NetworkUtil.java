/*
 * Answers connectivity questions from the ConnectivityManager's active network, which is queried
 * again on every call so each answer reflects the current network.
 */
package com.quamelix.simplerssreader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NetworkUtil {

    private final Context context;

    public NetworkUtil(@NonNull Context context) {
        this.context = context;
    }

    @Nullable
    private NetworkInfo getActiveNetworkInfo() {
        NetworkInfo networkInfo = null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            networkInfo = manager.getActiveNetworkInfo();
        }
        return networkInfo;
    }

    public boolean hasConnection() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null;
    }

    public boolean isConnectedToWiFi() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // A mobile, Ethernet or any other non-Wi-Fi network returns false.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
