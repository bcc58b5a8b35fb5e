package com.lorlatra.vintegration.biz.mine;

import android.content.DialogInterface;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.PrefsUtil;

/**
 * Logout listener.
 */
class LogoutListener implements DialogInterface.OnClickListener {
    final HomeInfoActivity activity;

    LogoutListener(HomeInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * userKey is cleared before LoginActivity starts, or its onResume would finish at once.
     * LoginToken, SessionDate and loginDate are left as they are.
     */
    @Override
    public void onClick(DialogInterface dialog, int where) {
        AppConfig.userKey = "";
        AppConfig.loginToken = "";
        PrefsUtil.remove2(activity, "UserStatus");

        activity.startActivity(LoginActivity.class);
        activity.logService.logEventWithExtend("E010", "P03", "");
    }
}
