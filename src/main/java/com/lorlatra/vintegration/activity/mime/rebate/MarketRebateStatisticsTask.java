/*
 * Fetches the rebate totals for MarketRebateActivity. requestStatistics posts only the user key
 * under the "appmarketrebatestatistics" action to the rebate profit endpoint on a worker thread.
 * showStatistics forwards any non-null body to handleStatisticsResponse on the UI thread. It
 * matches ExchangeStatisticsTask except for the endpoint and the callback.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

class MarketRebateStatisticsTask extends AsyncTask<Void, Void, String>
{
    final MarketRebateActivity activity;

    MarketRebateStatisticsTask(MarketRebateActivity marketrebateactivity)
    {
        super();
        activity = marketrebateactivity;
    }

    protected String requestStatistics(Void params[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setUserkey(AppConfig.userKey);
        String response = httprequester.post("http://i.points.example/interface/vpsRebateReceiptsProfitInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("appmarketrebatestatistics", commandinfo)));
        System.out.println("amount-----------------------" + response);
        return response;
    }

    protected void showStatistics(String response)
    {
        super.onPostExecute(response);
        // A null body means no update; the activity keeps its previous totals.
        if (response != null)
        {
            activity.handleStatisticsResponse(response);
        }
    }

    protected String doInBackground(Void params[])
    {
        return requestStatistics(params);
    }

    protected void onPostExecute(String response)
    {
        showStatistics(response);
    }
}
