/*
 * Tells the server that ExchangeActivity's messages were viewed. requestReadUpdate posts the user
 * key with type "4" under "updateMyUnreadMsgCont" to the unread-message endpoint, calling
 * postWithLoading with false. handleResult ends the activity's pull-to-refresh, then checks the
 * reply and shows a server-error toast when the summed status is nonzero. It mirrors MarkReadTask
 * but sends no record key.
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

class ReadUpdateTask extends AsyncTask<Void, Void, String>
{
    final ExchangeActivity exchangeActivity;

    ReadUpdateTask(ExchangeActivity exchangeactivity)
    {
        super();
        exchangeActivity = exchangeactivity;
    }

    protected String requestReadUpdate(Void params[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setUserkey(AppConfig.userKey);
        commandinfo.setType("4");
        String response = httprequester.postWithLoading("https://i.points.example/interface/vpsPushMessageUnreadInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("updateMyUnreadMsgCont", commandinfo)), false);
        System.out.println("updateMyUnreadMsgCont-----------------------" + response);
        return response;
    }

    protected void handleResult(String response)
    {
        super.onPostExecute(response);
        // Completed first so the spinner stops on every path, including the early returns below
        // that skip any message.
        exchangeActivity.pullListView.onRefreshComplete();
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

        // status is code plus businessCode. For example, code 0 with businessCode 0 gives 0 and no
        // toast, while code 0 with businessCode 2 gives 2 and shows the toast; a missing
        // businessCode counts as 0.
        int status = result.getInteger("code");
        status = result.getIntValue("businessCode") + status;

        if (status != 0) {
            Toast.makeText(exchangeActivity, exchangeActivity.getResources().getString(R.string.tips_common_servererror), Toast.LENGTH_LONG).show();
        }
    }

    protected String doInBackground(Void params[])
    {
        return requestReadUpdate(params);
    }

    protected void onPostExecute(String response)
    {
        handleResult(response);
    }
}
