package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

class ExchangePageTask extends AsyncTask<Integer, Void, String>
{
    final ExchangeActivity exchangeActivity;

    ExchangePageTask(ExchangeActivity exchangeactivity)
    {
        super();
        exchangeActivity = exchangeactivity;
    }

    protected String requestExchange(Integer ainteger[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setCurrentPage(String.valueOf(ainteger[0]));
        commandinfo.setCount(String.valueOf(ainteger[1]));
        commandinfo.setUserkey(AppConfig.userKey);
        commandinfo.setOccurtype("1");
        String s = httprequester.post("https://i.points.example/interface/exchange/exchange.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("newapprecharge", commandinfo)));
        exchangeActivity.logService.logUserAction("E002", String.valueOf(ainteger[0]));
        return s;
    }

    protected void showResult(String s)
    {
        super.onPostExecute(s);
        exchangeActivity.pullListView.onRefreshComplete();
        if (s != null)
        {
            exchangeActivity.noDataLayout.setVisibility(8);
            exchangeActivity.handleListResponse(s);
        }
    }

    protected String doInBackground(Integer aobj[])
    {
        return requestExchange((Integer[])aobj);
    }

    protected void onPostExecute(String obj)
    {
        showResult((String)obj);
    }
}
