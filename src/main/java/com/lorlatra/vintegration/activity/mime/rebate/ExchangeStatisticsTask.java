package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

class ExchangeStatisticsTask extends AsyncTask<Void, Void, String>
{
    final ExchangeActivity exchangeActivity;

    ExchangeStatisticsTask(ExchangeActivity exchangeactivity)
    {
        super();
        exchangeActivity = exchangeactivity;
    }

    protected String requestStatistics(Void avoid[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setUserkey(AppConfig.userKey);
        String s = httprequester.post("https://i.points.example/interface/exchange/exchange.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("appmarketrebatestatistics", commandinfo)));
        System.out.println("amount-----------------------" + s);
        return s;
    }

    protected void showStatistics(String s)
    {
        super.onPostExecute(s);
        if (s != null)
        {
            exchangeActivity.handleTotalResponse(s);
        }
    }

    protected String doInBackground(Void aobj[])
    {
        return requestStatistics((Void[])aobj);
    }

    protected void onPostExecute(String obj)
    {
        showStatistics((String)obj);
    }
}
