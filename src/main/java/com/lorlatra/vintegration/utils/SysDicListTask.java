/*
 * Loads dictionary values for several ids in one request: doInBackground posts a
 * traversalGetDataDict command off the main thread, and onPostExecute parses the reply on the main
 * thread. setCallback must be called before execute, because parseResult hands a list to the
 * callback on every path, using an empty list when the request or reply fails.
 */
package com.lorlatra.vintegration.utils;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.SysDicValue;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class SysDicListTask extends AsyncTask<String, Void, String> {

    private SysDicListCallback callback;

    protected String fetchDicValues(String... args) {
        String result = "";
        // A null or blank first argument skips the request and returns "", which parseResult turns
        // into an empty list.
        if (args == null || ValidateUtil.isEmpty(args[0])) {
            return result;
        }

        String argsStr = args[0];
        // The ids arrive comma-separated, so "a,b" becomes ["a", "b"].
        String[] split = argsStr.split(",");

        HttpRequester requester = new HttpRequester();

        CommandInfo commandInfo = new CommandInfo();
        commandInfo.setDataidList(split);

        String url = "http://i.points.example/api/sysdatadicm/index.do";

        String content = JSON.toJSONString(JsonSealingUtil.initCommonRequJson("traversalGetDataDict", commandInfo));

        return requester.postWithLoading(url, content, false);
    }

    public void setCallback(SysDicListCallback callback) {
        this.callback = callback;
    }

    protected void parseResult(String result) {
        super.onPostExecute(result);
        List<SysDicValue> parseArray = new ArrayList<SysDicValue>();
        if (ValidateUtil.isEmpty(result)) {
            callback.onLoaded(parseArray);
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(result);
        } catch (JSONException e) {
            // A non-JSON body, such as an error page, counts as a failure.
        }
        if (jsonObject == null || !jsonObject.containsKey("result") || !jsonObject.containsKey("reply")) {
            callback.onLoaded(parseArray);
            return;
        }
        JSONObject resultObject = jsonObject.getJSONObject("result");
        JSONObject replyObject = jsonObject.getJSONObject("reply");
        // getIntValue yields 0 for a missing field, so an absent code counts as success; any
        // non-zero code or businessCode, or a reply without objList, gives an empty list.
        int code = resultObject.getIntValue("code");
        int businessCode = resultObject.getIntValue("businessCode");
        if (code != 0 || businessCode != 0 || !replyObject.containsKey("objList")) {
            callback.onLoaded(parseArray);
            return;
        }
        parseArray = JSON.parseArray(replyObject.getString("objList"), SysDicValue.class);
        callback.onLoaded(parseArray);
    }

    @Override
    protected String doInBackground(String[] params) {
        // Runs on a background thread, and its string result is passed to onPostExecute.
        return fetchDicValues(params);
    }

    @Override
    protected void onPostExecute(String result) {
        parseResult(result);
    }

}
