/*
 * Retries the home data load when connectivity returns. On a connectivity-change broadcast it
 * calls MainActivity.refreshData with the list's current page and size. It does so only when
 * loadFailed was set earlier, for example by DicValueCallback.
 */
package com.lorlatra.vintegration.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * 监听网络变化广播
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    final MainActivity activity;

    NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network, which means no connection, skips the reload. So does any
            // state other than CONNECTED.
            if (mNetworkInfo != null && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED && activity.loadFailed) {
                activity.refreshData(activity.listView.pageIndex, activity.listView.pageSize);
            }
        }
    }
}
