/*
 * Reports one rebate record as read for MarketRebateActivity. requestMarkRead sends the user key,
 * type "1" and the record key from the first execute argument to the unread-message endpoint under
 * "updateMyUnreadMsgCont", calling postWithLoading with false. handleResult parses the reply and
 * shows a server-error toast only when the result block reports a nonzero status.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

class MarkReadTask extends AsyncTask<String, Void, String>
{
    final MarketRebateActivity activity;

    MarkReadTask(MarketRebateActivity marketrebateactivity)
    {
        super();
        activity = marketrebateactivity;
    }

    protected String requestMarkRead(String params[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setUserkey(AppConfig.userKey);
        commandinfo.setType("1");
        // params[0] must be present; RebateGroupClickListener passes the record's receipts key
        // here.
        commandinfo.setThirdkey(params[0]);
        String response = httprequester.postWithLoading("https://i.points.example/interface/vpsPushMessageUnreadInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("updateMyUnreadMsgCont", commandinfo)), false);
        System.out.println("updateMyUnreadMsgCont-----------------------" + response);
        return response;
    }

    protected void handleResult(String response)
    {
        super.onPostExecute(response);
        // A missing response, top-level object or result block is treated as nothing to report, so
        // the user sees no message in those cases.
        if (response == null)
        {
            return;
        }

        JSONObject object = JSON.parseObject(response);
        if (object == null)
        {
            return;
        }

        JSONObject result = object.getJSONObject("result");
        if (result == null)
        {
            return;
        }

        // code is read as a nullable Integer so that an absent code counts as failure, while a
        // missing businessCode reads as 0.
        Integer code = result.getInteger("code");
        int businessCode = result.getIntValue("businessCode");

        // Success needs code + businessCode == 0. For example, code 0 with businessCode 0 passes
        // silently, but code 0 with businessCode 1 sums to 1 and shows the toast.
        if (code == null || code + businessCode != 0) {
            Toast.makeText(activity, activity.getResources().getString(R.string.tips_common_servererror), Toast.LENGTH_LONG).show();
        }
    }

    protected String doInBackground(String params[])
    {
        return requestMarkRead(params);
    }

    protected void onPostExecute(String response)
    {
        handleResult(response);
    }
}
