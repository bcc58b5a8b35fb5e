/*
 * Handles the "continue shooting" button of the submit result dialog. It logs the event, deletes
 * the "ticket" image directory, opens a new TicketActivity and finishes the goods activity.
 * SubmitReceiptsTask attaches it after both successful and failed submits.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.content.DialogInterface;

/**
 * 继续拍摄
 *
 */
class ContinueShootListener implements DialogInterface.OnClickListener {

    final SubmitReceiptsTask task;

    ContinueShootListener(SubmitReceiptsTask submitReceiptsTask) {
        task = submitReceiptsTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //点击继续拍摄事件
        task.activity.logService.logEventWithExtend("E003", "P01050102", "");
        //删除本次会话生成的小票图片
        TicketHelper.deleteTicketDir(task.activity, "ticket");
        task.activity.startActivity(TicketActivity.class);
        task.activity.finish();
    }
}
