/*
 * Fetches one page of rebate records in the background and hands the raw reply to VCodeActivity.
 * doInBackground builds a request from the page number, page size and user key, posts it, and logs
 * the page view. onPostExecute then runs on the UI thread, always ends the pull-to-refresh, and
 * passes on only a non-null reply.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

class RebateLoadTask extends AsyncTask<Integer, Void, String> {

    final VCodeActivity activity;

    RebateLoadTask(VCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Integer... arg0) {
        HttpRequester req = new HttpRequester();
        CommandInfo info = new CommandInfo();
        // arg0[0] is the page number and arg0[1] the page size, so callers must pass both, as in
        // execute(2, 10); passing fewer throws ArrayIndexOutOfBoundsException.
        info.setCurrentPage(String.valueOf(arg0[0]));
        info.setCount(String.valueOf(arg0[1]));
        info.setUserkey(AppConfig.userKey);
        info.setApplicationtype("1");
        info.setOccurtype("0");
        String strJson = JSON.toJSONString(JsonSealingUtil
                .initCommonRequJson("newappsweeprebate", info));
        String data = req.post("https://api.example/interface/integralcode/index.do", strJson);
        activity.logService.logUserAction("E002", String.valueOf(arg0[0]));
        return data;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs before the null check so the refresh indicator stops even when the request failed.
        activity.refreshListView.onRefreshComplete();
        if (result != null) {
            activity.noDataLayout.setVisibility(View.GONE);
            // 处理服务器返回结果
            activity.handleListResponse(result);
        }
    }
}
