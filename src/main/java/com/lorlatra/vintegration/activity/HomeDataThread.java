/*
 * Runs one home-page request on a background thread and passes the results to MainActivity. Each
 * result is written to an activity field first (homeResponse, noviceTaskFlag, pictureList), and
 * then a numbered message is sent to activity.handler for the main thread. Message 4 follows the
 * novice-task flag, message 2 follows the parsed banner list, and message 3 signals a non-zero
 * result code. The banner JSON is also cached in the UpdateFlagInfo table under id F004.
 */
package com.lorlatra.vintegration.activity;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.homeactivity.PictureCarousel;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Fetches the home banner and novice-task data off the main thread; every view change goes through
 * handler messages.
 */
class HomeDataThread extends Thread {

    final MainActivity activity;
    final VintegrationDbHelper databaseHelper;


    HomeDataThread(MainActivity activity, VintegrationDbHelper databaseHelper) {
        this.activity = activity;
        this.databaseHelper = databaseHelper;
    }

    /**
     * 请求首页轮播图数据
     */
    @Override
    public void run() {
        HttpRequester httpRequester = new HttpRequester();
        CommandInfo commandInfo = new CommandInfo();
        commandInfo.setUserkey(AppConfig.userKey);

        commandInfo.setDevmodel("200");
        // The CommandInfo carrying the user key and devmodel "200" is wrapped by JsonSealingUtil
        // into the common request envelope with command "homeRoundAdv".
        String json = JSON.toJSONString(JsonSealingUtil.initCommonRequJson("homeRoundAdv", commandInfo));
        // The raw response is kept in activity.homeResponse. If it is empty, nothing else happens.
        activity.homeResponse = httpRequester.postWithLoading("https://app.example/interface/home/homePage.do", json, false);
        Log.i("MainActivity", activity.homeResponse);

        if (!TextUtils.isEmpty(activity.homeResponse)) {       //请求返回的数据
            JSONObject jsonObject = JSON.parseObject(activity.homeResponse);
            if (jsonObject != null) {
                JSONObject reply = jsonObject.getJSONObject("reply");
                JSONObject result = jsonObject.getJSONObject("result");


                if (result != null) {
                    int businessCode = result.getIntValue("businessCode");
                    // Success needs businessCode plus code to equal 0, and getIntValue reads a
                    // missing key as 0. For example, code 0 with businessCode 0 continues, while
                    // code 0 with businessCode 1 sends message 3.
                    int totalCode = businessCode + result.getIntValue("code");
                    if (totalCode == 0) {   //首页轮播图  正常数据
                        // On success with no reply object, no message is sent at all, so the
                        // banner and the novice button keep their current state.
                        if (reply != null) {
                            // Set before message 4 is sent, because the handler reads it.
                            activity.noviceTaskFlag = reply.getString("args");
                            activity.handler.sendEmptyMessage(4);  //新手任务

                            JSONArray objectList = reply.getJSONArray("objList");  //轮播图数据
                            if (objectList != null) {
                                // pictureList is assigned before message 2 is sent, so showBanner,
                                // which MainHandler calls, builds from the new list.
                                activity.pictureList = JSON.parseArray(objectList.toJSONString(), PictureCarousel.class);
                                try {
                                    Dao<UpdateFlagInfo, String> flagInfoDao = databaseHelper.getDao(UpdateFlagInfo.class);
                                    // The cache row's flag comes from StringUtils.getDateFlag(1)
                                    // and its value is the raw banner array. createOrUpdate
                                    // replaces any earlier row with the same id.
                                    UpdateFlagInfo flagInfo = new UpdateFlagInfo("F004");
                                    flagInfo.setFlag(StringUtils.getDateFlag(1));
                                    flagInfo.setValue(objectList.toJSONString());
                                    flagInfoDao.createOrUpdate(flagInfo);
                                } catch (SQLException e) {
                                    // A database failure only prints the trace. Message 2 is still
                                    // sent, so the banner is shown from memory.
                                    e.printStackTrace();
                                }
                                activity.handler.sendEmptyMessage(2);
                            }
                        }
                    } else {
                        activity.handler.sendEmptyMessage(3);
                    }
                }
            }
        }
    }
}
