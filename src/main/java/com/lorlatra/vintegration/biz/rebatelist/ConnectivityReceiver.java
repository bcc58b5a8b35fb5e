/*
 * Reloads the rebate page through initData when a connectivity broadcast reports the network
 * usable, but only while the activity marks the network as lost and its rebate list is empty.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

/**
 * 收到网络状态变化的广播
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final RebateListActivity activity;

    ConnectivityReceiver(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) { // 网络切换 断 -> 通
            // 列表无数据时重新初始化数据
            if (!activity.networkAvailable && ValidateUtil.isEmpty(activity.rebates)) {
                // The flag is set before initData, so later broadcasts skip the reload unless
                // networkAvailable is false again.
                activity.networkAvailable = true;
                activity.initData();
            }
        }
    }
}
