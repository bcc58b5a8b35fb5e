/*
 * Sends the goods selected for the current receipt and reports the outcome in a dialog.
 * submitReceipts runs on a background thread and posts the user key, AppConfig.receiptsKey and
 * activity.receipts. onPostExecute judges success from the reply's result codes, then shows a
 * dialog whose buttons go to ContinueShootListener and ReturnClickListener; both reach the
 * activity through this task. actionName and url must be set before execute.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.ticket.VpsRebateReceiptsPreselectionInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.view.ConfirmDialog;

/**
 * 提交小票
 *
 */
class SubmitReceiptsTask extends AsyncTask<Integer, Integer, String>{

    String actionName;
    String url;

    final TicketGoodsActivity activity;

    SubmitReceiptsTask(TicketGoodsActivity act){
        activity = act;
    }

    protected String submitReceipts(Integer... params) {
        HttpRequester httpRequester = new HttpRequester();
        CommandInfo commandInfo = new CommandInfo();
        VpsRebateReceiptsPreselectionInfo vpsRebateReceiptsPreselectionInfo = new VpsRebateReceiptsPreselectionInfo();
        vpsRebateReceiptsPreselectionInfo.setUserkey(AppConfig.userKey);
        vpsRebateReceiptsPreselectionInfo.setReceiptskey(AppConfig.receiptsKey);

        commandInfo.setVpsRebateReceiptsPreselectionInfo(vpsRebateReceiptsPreselectionInfo);
        // activity.receipts is read in the background step, so it must already be filled;
        // TicketHandler calls fillReceipts before execute.
        commandInfo.setSelList(activity.receipts);

        String jsonString = com.alibaba.fastjson.JSON
                .toJSONString(JsonSealingUtil
                        .initCommonRequJson(actionName, commandInfo));

        return httpRequester.postWithLoading(url, jsonString, false);
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // These defaults remain for a null reply, a missing result object or nonzero codes, and
        // they give the failure dialog.
        String title = "提交失败";
        String msg = "网络不给力，耐心点，再来一次……";

        if (s != null) {
            JSONObject jsonObject = JSON.parseObject(s);

            if (jsonObject != null) {
                JSONObject response = jsonObject.getJSONObject("result");
                if (response != null) {
                    int code = response.getInteger("code");
                    // getIntValue yields 0 when businessCode is absent, so only code must be
                    // present. Success needs both to be 0; for example, code 0 with businessCode 2
                    // still shows the failure text.
                    int businessCode = response.getIntValue("businessCode");

                    if (code == 0 && businessCode == 0) {
                        // This flag is what lets ReturnClickListener delete the images and finish;
                        // a failed submit does not set it.
                        activity.hasMore = true;
                        title = "提交成功";
                        msg = response.getString("msg");
                    }
                }
            }
        }

        //显示弹出框
        ConfirmDialog.showDialogWithTitle(activity, title, msg, "继续拍小票", "返回", new ContinueShootListener(this), new ReturnClickListener(this), false);
    }

    @Override
    protected String doInBackground(Integer... params) {
        return this.submitReceipts(params);
    }
}
