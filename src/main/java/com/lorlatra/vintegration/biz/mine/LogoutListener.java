package com.lorlatra.vintegration.biz.mine;

import android.content.DialogInterface;

/**
 * Logout listener.
 */
class LogoutListener implements DialogInterface.OnClickListener {
    final HomeInfoActivity activity;

    LogoutListener(HomeInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The login is cleared before LoginActivity starts, or its onResume would finish at once.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity.clearLoginInfo(activity);

        activity.startActivity(LoginActivity.class);
        activity.logService.logEventWithExtend("E010", "P03", "");
    }
}
