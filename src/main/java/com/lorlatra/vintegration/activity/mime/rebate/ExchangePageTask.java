/*
 * Fetches one page of exchange records for ExchangeActivity off the UI thread. doInBackground
 * hands off to requestExchange, which fills a CommandInfo with page number, page size, user key
 * and occur type "1", posts it as JSON and logs the page as event E002. onPostExecute hands off to
 * showResult, which ends the pull-to-refresh animation and passes a non-null body to the activity.
 * Callers must pass two Integers to execute: page, then count.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;
import android.view.View;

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

    /**
     * Runs on a worker thread. params[0] is the page and params[1] the page size, both sent as
     * strings, so execute needs at least two arguments or this throws
     * ArrayIndexOutOfBoundsException.
     */
    protected String requestExchange(Integer params[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setCurrentPage(String.valueOf(params[0]));
        commandinfo.setCount(String.valueOf(params[1]));
        commandinfo.setUserkey(AppConfig.userKey);
        commandinfo.setOccurtype("1");
        String response = httprequester.post("https://i.points.example/interface/exchange/exchange.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("newapprecharge", commandinfo)));
        exchangeActivity.logService.logUserAction("E002", String.valueOf(params[0]));
        return response;
    }

    protected void showResult(String response)
    {
        super.onPostExecute(response);
        // The refresh is completed before the null check, so the spinner stops even when the
        // request returned nothing.
        exchangeActivity.pullListView.onRefreshComplete();
        // A null response leaves the no-data layout and the list exactly as they were.
        if (response != null)
        {
            exchangeActivity.noDataLayout.setVisibility(View.GONE);
            exchangeActivity.handleListResponse(response);
        }
    }

    protected String doInBackground(Integer params[])
    {
        return requestExchange(params);
    }

    protected void onPostExecute(String response)
    {
        showResult(response);
    }
}
