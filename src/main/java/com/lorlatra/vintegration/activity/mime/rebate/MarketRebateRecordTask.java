package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ValidateUtil;

class MarketRebateRecordTask extends AsyncTask<Integer, Void, String>
{
    final MarketRebateActivity activity;
    String month;
    String year;

    MarketRebateRecordTask(MarketRebateActivity marketrebateactivity)
    {
        super();
        activity = marketrebateactivity;
    }

    protected String requestRecords(Integer ainteger[])
    {
        HttpRequester httprequester = new HttpRequester();
        CommandInfo commandinfo = new CommandInfo();
        commandinfo.setCurrentPage(String.valueOf(ainteger[0]));
        commandinfo.setCount(String.valueOf(ainteger[1]));
        commandinfo.setUserkey(AppConfig.userKey);
        commandinfo.setApplicationtype("1");
        commandinfo.setYear(year);
        commandinfo.setMonth(month);
        String s = httprequester.post("http://i.points.example/interface/vpsRebateReceiptsProfitInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("appmarketrebate", commandinfo)));
        activity.logService.logUserAction("E002", String.valueOf(ainteger[0]));
        return s;
    }

    protected void showRecords(String s)
    {
        super.onPostExecute(s);
        activity.pullListView.onRefreshComplete();
        if (!ValidateUtil.isEmpty(s))
        {
            activity.noDataLayout.setVisibility(8);
            activity.handleListResponse(s);
        }
    }

    public void setYearMonth(String s, String s1)
    {
        year = s;
        month = s1;
    }

    protected String doInBackground(Integer aobj[])
    {
        return requestRecords((Integer[])aobj);
    }

    protected void onPostExecute(String obj)
    {
        showRecords((String)obj);
    }
}
