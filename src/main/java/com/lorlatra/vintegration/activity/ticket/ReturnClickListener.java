/*
 * Handles the "return" button of the submit result dialog. It acts only after a successful submit
 * has set hasMore: it logs, deletes the "ticket" images and finishes. After a failure the click
 * does nothing here, so the images remain for another submit.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.content.DialogInterface;

class ReturnClickListener implements DialogInterface.OnClickListener{

    final SubmitReceiptsTask task;

    ReturnClickListener(SubmitReceiptsTask submitReceiptsTask) {
        task = submitReceiptsTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //点击返回事件
        if (task.activity.hasMore) {
            task.activity.logService.logEventWithExtend("E004", "P01", "");
            //删除本次会话生成的小票图片
            TicketHelper.deleteTicketDir(task.activity, "ticket");
            task.activity.finish();
        }
    }
}
