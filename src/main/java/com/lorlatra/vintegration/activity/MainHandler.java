/*
 * Turns numbered messages from background code into view changes on MainActivity, running on the
 * looper of the thread that constructs it. Message 0 shows a no-reply toast, 1 advances the
 * banner, 2 builds the banner, 3 sets a placeholder background and 4 shows or hides the
 * novice-task button.
 */
package com.lorlatra.vintegration.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(activity, R.string.tips_common_servernoreturn);
                break;
            case 1: //轮播图切换
                // Auto-advance needs at least two pictures. With one picture the adapter reports a
                // count of 1, so there is no next page.
                if (activity.pictureList != null && activity.pictureList.size() > 1) {
                    activity.bannerPager.setCurrentItem(activity.bannerPager.getCurrentItem() + 1);
                }
                break;
            case 2:
                activity.showBanner();
                break;
            case 3:
                activity.bannerPager.setBackgroundResource(R.drawable.list_large_icon);
                break;
            case 4:
                // The button is shown only when the flag is non-empty and does not parse as true.
                // For example, "false" or "0" shows it, while "true", "TRUE", null or empty hides
                // it.
                if (!ValidateUtil.isEmpty(activity.noviceTaskFlag) && !Boolean.parseBoolean(activity.noviceTaskFlag)) {
                    activity.noviceTaskButton.setVisibility(View.VISIBLE);  //新手任务
                } else {
                    activity.noviceTaskButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
