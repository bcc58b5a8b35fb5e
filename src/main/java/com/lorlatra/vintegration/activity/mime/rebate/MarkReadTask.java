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

    protected String requestMarkRead(String as[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setUserkey(AppConfig.userKey);
        commandinfo.setType("1");
        commandinfo.setThirdkey(as[0]);
        String s = httprequester.postWithLoading("https://i.points.example/interface/vpsPushMessageUnreadInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("updateMyUnreadMsgCont", commandinfo)), false);
        System.out.println((new StringBuilder("updateMyUnreadMsgCont-----------------------")).append(s).toString());
        return s;
    }

    protected void handleResult(String s)
    {
        int i;
        super.onPostExecute(s);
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

        Integer code = result.getInteger("code");
        i = result.getIntValue("businessCode");

        if (code == null || code + i != 0) {
            Toast.makeText(activity, activity.getResources().getString(R.string.tips_common_servererror), 1).show();
        }
    }

    protected String doInBackground(String aobj[])
    {
        return requestMarkRead((String[])aobj);
    }

    protected void onPostExecute(String obj)
    {
        handleResult((String)obj);
    }
}
