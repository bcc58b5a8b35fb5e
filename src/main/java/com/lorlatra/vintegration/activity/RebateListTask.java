/*
 * Fetches one page of rebates in the background and passes the reply to MainActivity on the main
 * thread. Before calling execute, callers set the command, the URL and the target rebateLists
 * through the setters. execute takes the page number and then the page size. doInBackground builds
 * and posts the request, and onPostExecute hands the text to handleResult.
 */
package com.lorlatra.vintegration.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

class RebateListTask extends AsyncTask<Integer, Void, String> {

    final MainActivity activity;
    List<RebateList> rebateLists;
    String command;
    String url;

    RebateListTask(MainActivity activity) {
        this.activity = activity;
    }

    protected String requestPage(Integer... params) {
        HttpRequester httpRequest = new HttpRequester();
        CommandInfo commandInfo = new CommandInfo();
        // pageIndex is written here before the request is sent, and handleResult later passes it
        // to handleResponse as the page the reply belongs to.
        activity.listView.pageIndex = params[0];
        commandInfo.setCurrentPage(String.valueOf(params[0]));
        commandInfo.setCount(String.valueOf(params[1]));
        commandInfo.setPlatformtype("1");
        commandInfo.setRequestType("0");
        String json = JSON.toJSONString(JsonSealingUtil.initCommonRequJson(command, commandInfo));
        String response = httpRequest.postWithLoading(this.url, json, false);
        // 分段输出日志，每段1000个字符
        for (int i = 0; i <= response.length() / 1000; i++) {
            int start = i * 1000;
            int end = (i + 1) * 1000;
            end = (end > response.length() ? response.length() : end);
            Log.v("WalletMain", response.substring(start, end));
        }
        return response;
    }

    public void setCommand(String command){
        this.command=command;
    }

    public void setRebateLists(List<RebateList> rebateLists){
        this.rebateLists=rebateLists;
    }

    public void setUrl(String url){
        this.url=url;
    }

    protected void handleResult(String response){
        // An empty response (HttpUtil's failure) is reported to the list as a failure, and the task
        // is cancelled.
        if (ValidateUtil.isEmpty(response)) {
            activity.listView.setLoadFinished(false);
            cancel(true);
        } else {
            activity.handleResponse(response, rebateLists, activity.listView.pageIndex);
            // A successful reply ends cache-only mode, clearing the flag both on the activity and
            // in AppConfig.
            if(activity.cacheOnly){
                activity.cacheOnly=false;
                AppConfig.cacheOnlyMode=false;
            }
            super.onPostExecute(response);
        }
    }

    @Override
    protected String doInBackground(Integer... params) {
        return requestPage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
