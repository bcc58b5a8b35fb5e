/*
 * Loads one page of market rebate records for MarketRebateActivity, optionally narrowed by year
 * and month. Callers set the filters with setYearMonth, then execute with page and page size.
 * requestRecords builds the "appmarketrebate" command with application type "1", posts it and logs
 * the page as E002. showRecords stops the pull-to-refresh spinner and hands an accepted body to
 * handleListResponse.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ValidateUtil;

class MarketRebateRecordTask extends AsyncTask<Integer, Void, String>
{
    final MarketRebateActivity activity;
    /**
     * Both stay null until setYearMonth runs; the filter listener passes empty strings when no
     * restriction applies.
     */
    String month;
    String year;

    MarketRebateRecordTask(MarketRebateActivity marketrebateactivity)
    {
        super();
        activity = marketrebateactivity;
    }

    /**
     * Runs on a worker thread and reads year and month here, so setYearMonth must be called before
     * execute to take effect.
     */
    protected String requestRecords(Integer params[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setCurrentPage(String.valueOf(params[0]));
        commandinfo.setCount(String.valueOf(params[1]));
        commandinfo.setUserkey(AppConfig.userKey);
        commandinfo.setApplicationtype("1");
        commandinfo.setYear(year);
        commandinfo.setMonth(month);
        String response = httprequester.post("http://i.points.example/interface/vpsRebateReceiptsProfitInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("appmarketrebate", commandinfo)));
        activity.logService.logUserAction("E002", String.valueOf(params[0]));
        return response;
    }

    protected void showRecords(String response)
    {
        super.onPostExecute(response);
        activity.pullListView.onRefreshComplete();
        // Responses that ValidateUtil.isEmpty rejects are skipped, leaving the no-data layout in
        // whatever state it had.
        if (!ValidateUtil.isEmpty(response))
        {
            activity.noDataLayout.setVisibility(View.GONE);
            activity.handleListResponse(response);
        }
    }

    public void setYearMonth(String year, String month)
    {
        this.year = year;
        this.month = month;
    }

    protected String doInBackground(Integer params[])
    {
        return requestRecords(params);
    }

    protected void onPostExecute(String response)
    {
        showRecords(response);
    }
}
