/*
 * When the registered broadcast arrives, stops the owning MainService and then ends the whole
 * process with System.exit(0).
 */
package com.lorlatra.vintegration.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用于接收到关闭广播后，
 * 停掉本进程
 *
 */
class ShutdownReceiver extends BroadcastReceiver {
    final MainService service;

    ShutdownReceiver(MainService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stop request comes first so the service is told to stop before the process ends.
        service.stopSelf();
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        System.exit(0);
    }
}
