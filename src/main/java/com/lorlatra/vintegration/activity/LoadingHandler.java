/*
 * Drives the activity's loading dialog through three message codes: 120 shows it only during the
 * first resume, 121 counts down activity.threadNum, and 122 dismisses it. Messages are dropped
 * once the activity is finishing, and also when their bundle carries a non-empty
 * loadingHandlerFlag that differs, ignoring case, from AppConfig.loadingHandlerFlag.
 */
package com.lorlatra.vintegration.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;

class LoadingHandler extends Handler {

    final ObjectActivity activity;

    LoadingHandler(ObjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        Bundle data = msg.getData();
        if (data != null) {
            String loadingHandlerFlag = data.getString("loadingHandlerFlag");
            if (!ValidateUtil.isEmpty(loadingHandlerFlag) && !loadingHandlerFlag.equalsIgnoreCase(AppConfig.loadingHandlerFlag)) {
                return;
            }
        }
        switch (msg.what) {
            case 120:
                if (activity.firstResume) {
                    // Checking isShowing keeps repeated 120 messages from calling show on a dialog
                    // that is already visible.
                    if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.show();
                    }
                }
                break;
            case 121:
                // 121 counts down threadNum. At zero or below it posts 122 after 300 ms to close
                // the dialog.
                activity.threadNum--;
                if (activity.threadNum <= 0) {
                    activity.handler.sendEmptyMessageDelayed(122, 300L);
                }
                break;
            case 122:
                // Guarded by isShowing so a late 122 arriving after the dialog has closed does
                // nothing.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                break;
        }
    }
}
