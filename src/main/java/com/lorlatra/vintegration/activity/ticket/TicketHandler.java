/*
 * Reacts to messages for TicketGoodsActivity by their what value. Message 0 dismisses the progress
 * dialog, fills the selection list and starts SubmitReceiptsTask. Message 1 shows a failure toast
 * and dismisses the dialog. Any other value is ignored.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.os.Handler;
import android.os.Message;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.ToastUtil;

/**
 * 发票处理器
 *
 */
class TicketHandler extends Handler{

    final TicketGoodsActivity activity;

    /**
     * The implicit no-argument Handler constructor binds to the creating thread's Looper, so
     * handleMessage runs there. That must be the UI thread for the dialog and AsyncTask calls.
     */
    TicketHandler(TicketGoodsActivity ticketActivity) {
        activity = ticketActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                // 小票图片留到提交成功后再删除，提交失败时可以重新提交
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }

                // fillReceipts must come before execute, because SubmitReceiptsTask reads
                // activity.receipts in its background step.
                activity.fillReceipts();

                //提交所选商品
                SubmitReceiptsTask submitTask = new SubmitReceiptsTask(
                        activity);
                submitTask.setActionName("uploadReceiptSelSku");
                submitTask.setUrl("http://i.vjifen.com/DBTVinterface/vpsRebateReceiptsPreselectionInfo/index.do");
                submitTask.execute();
                break;
            case 1:
                ToastUtil.showToast(activity, R.string.tips_ticket_fail);
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                break;
        }

    }
}
