/*
 * Requests the current range for the novice task screen and applies it. The reply is read as a
 * "result" status object plus a "reply" payload. On success the payload's obj is saved under id
 * "F001" for the next visit and drawn through NoviceTaskActivity.showPeriod. Any other status, a
 * null reply or a missing obj leaves the screen unchanged.
 */
package com.lorlatra.vintegration.activity.novicetask;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.wallet.Period;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

class NoviceTaskLoadTask extends AsyncTask<String, Void, String> {

    final NoviceTaskActivity activity;

    NoviceTaskLoadTask(NoviceTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpRequester req = new HttpRequester();
        CommandInfo info = new CommandInfo();
        // The command name comes from params[0]; the CommandInfo carries no fields of its own
        // here.
        String strJson = JSON.toJSONString(JsonSealingUtil
                .initCommonRequJson(params[0], info));
        String data = req.post("http://api.example/interface/home/homePage.do", strJson);
        System.out.println("novice-----------------------" + data);
        return data;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            JSONObject resultJson = JSON.parseObject(result);
            if (resultJson != null) {
                JSONObject sysheadJson = resultJson.getJSONObject("result");
                JSONObject appheadJson = resultJson.getJSONObject("reply");
                if (null != sysheadJson) {
                    Integer code = sysheadJson.getInteger("code");
                    // getIntValue yields 0 when businessCode is absent, so a reply carrying only
                    // code is judged on code alone.
                    Integer businessCode = sysheadJson.getIntValue("businessCode");
                    // The sum is 0 when both parts are 0, for example code 0 and businessCode 0;
                    // only that case reaches the success branch.
                    int commonReturn = code + businessCode;
                    switch (commonReturn) {
                        case 0:
                            if (appheadJson != null) {
                                JSONObject obj = appheadJson.getJSONObject("obj");
                                if (obj != null) {
                                    try {
                                        Dao<UpdateFlagInfo, String> dao = activity.dbHelper.getDao(UpdateFlagInfo.class);
                                        // createOrUpdate on this fixed id keeps a single cached
                                        // row, replacing the range saved by the previous load.
                                        UpdateFlagInfo updateFlagInfo = new UpdateFlagInfo("F001");
                                        updateFlagInfo.setFlag(StringUtils.getDateFlag(1));
                                        updateFlagInfo.setValue(obj.toJSONString());
                                        dao.createOrUpdate(updateFlagInfo);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    // Parses the same obj that was just cached, so the screen and
                                    // the cache hold identical data.
                                    Period parsedPeriod = JSON.parseObject(obj.toString(), Period.class);
                                    activity.showPeriod(parsedPeriod);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
