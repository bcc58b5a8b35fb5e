/*
 * Dialog button listener that starts a phone call through the HomeInfoActivity it was given, using
 * ACTION_CALL with a fixed tel: URI. It then logs event E007 through that activity's logService.
 */
package com.lorlatra.vintegration.biz.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 首页信息"拨打电话"选项监听器
 */
class CallServiceListener implements DialogInterface.OnClickListener {
    final HomeInfoActivity activity;

    CallServiceListener(HomeInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 执行拨打电话操作
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        activity.startActivity(intent);
        activity.logService.logEventWithExtend("E007", "", "");
    }
}
