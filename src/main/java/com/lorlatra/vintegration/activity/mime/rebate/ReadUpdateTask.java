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

    protected String requestReadUpdate(Void avoid[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setUserkey(AppConfig.userKey);
        commandinfo.setType("4");
        String s = httprequester.postWithLoading("https://i.points.example/interface/vpsPushMessageUnreadInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("updateMyUnreadMsgCont", commandinfo)), false);
        System.out.println("updateMyUnreadMsgCont-----------------------" + s);
        return s;
    }

    protected void handleResult(String s)
    {
        int j;
        super.onPostExecute(s);
        exchangeActivity.pullListView.onRefreshComplete();
        if (s == null)
        {
            return;
        }

        JSONObject object = JSON.parseObject(s);
        if (object == null)
        {
            return;
        }

        JSONObject result = object.getJSONObject("result");
        if (result == null)
        {
            return;
        }

        j = result.getInteger("code");
        j = result.getIntValue("businessCode") + j;

        if (j != 0) {
            Toast.makeText(exchangeActivity, exchangeActivity.getResources().getString(R.string.tips_common_servererror), 1).show();
        }
    }

    protected String doInBackground(Void aobj[])
    {
        return requestReadUpdate((Void[])aobj);
    }

    protected void onPostExecute(String obj)
    {
        handleResult((String)obj);
    }
}
