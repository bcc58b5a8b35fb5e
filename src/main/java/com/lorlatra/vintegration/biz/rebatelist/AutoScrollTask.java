package com.lorlatra.vintegration.biz.rebatelist;

/**
 * 自动滚动任务
 */
class AutoScrollTask implements Runnable {
    final RebateListActivity activity;

    AutoScrollTask(RebateListActivity rebateListActivity) {
        this.activity = rebateListActivity;
    }

    @Override
    public void run() {
        // A touch clears autoScrollEnabled, so the next tick skips one advance and turns it back on.
        // There is no advance with one banner or fewer.
        if (activity.autoScrollEnabled) {
            if (activity.bannerList != null && activity.bannerList.size() > 1)
                activity.bannerPager.setCurrentItem(activity.bannerPager.getCurrentItem() + 1);
        } else
            activity.autoScrollEnabled = true;

        // 首先要将定时清除掉，然后再通过延时任务进行一次延时
        activity.mainHandler.removeCallbacks(activity.autoScrollTask);
        // Removing before posting keeps at most one pending callback, so ticks stay 5000 ms apart.
        activity.mainHandler.postDelayed(activity.autoScrollTask, 5000);
    }
}
