/*
 * Either sends message 1 to the main activity's handler or, when autoRefresh is off, switches it
 * back on, all while holding the bannerPager lock.
 */
package com.lorlatra.vintegration.activity;

class StartupRunnable implements Runnable {
    final MainActivity activity;
    StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        synchronized (activity.bannerPager) {
            // 检查是否自动刷新界面
            if (activity.autoRefresh) {// 可以自动刷新的时候
                activity.handler.sendEmptyMessage(1);
            } else {// 不能自动刷新的时候
                activity.autoRefresh = true;
            }
        }
    }
}
