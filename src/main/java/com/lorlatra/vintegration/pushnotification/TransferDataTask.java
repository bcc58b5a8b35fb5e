/*
 * Posts a "tranferData" request in the background and, on a successful reply, applies the server's
 * configuration. The resolution list, the dictionary entries in dataDicmList (matched by dataid)
 * and three flag rows in the UpdateFlagInfo table are written to AppConfig, to preferences and to
 * the database in that order. Finally it sets service.configLoaded and calls service.stopIfDone,
 * which lets the service decide whether it can stop.
 */
package com.lorlatra.vintegration.pushnotification;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.SysDicValue;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 配置数据请求
 *
 */
class TransferDataTask extends AsyncTask<String, Void, String> {
    final MainService service;

    TransferDataTask(MainService service) {
        this.service = service;
    }

    @Override
    protected String doInBackground(final String... params) {
        CommandInfo command = new CommandInfo();
        Object jsonObject = JsonSealingUtil.initCommonRequJson("tranferData", command);
        HttpRequester httpRequest = new HttpRequester();
        // The response body returned here goes to onPostExecute on the main thread.
        return httpRequest.postWithLoading("http://api.example/service/tranferData/index.do", JSON.toJSONString(jsonObject), false);
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        if (!ValidateUtil.isEmpty(result)) {
            JSONObject parseObject = JSON.parseObject(result);
            if (parseObject != null) {
                JSONObject jsonResult = parseObject.getJSONObject("result");
                JSONObject jsonReply = parseObject.getJSONObject("reply");
                // Both "result" and "reply" must be present before anything is read, since the
                // success branch reads only from the reply.
                if (jsonResult != null && jsonReply != null) {
                    int code = jsonResult.getIntValue("code");
                    int businessCode = jsonResult.getIntValue("businessCode");
                    if (code == 0 && businessCode == 0) {
                        // 操作成功
                        AppConfig.imgPathMeasure = StringUtils.valueOrDefault(jsonReply.getString("resolution"), "['800x480','1136x640','1280x720','1920x1080']");
                        PrefsUtil.putValue(service, "imgPathMeasure", AppConfig.imgPathMeasure, "");
                        String dicLstStr = jsonReply.getString("dataDicmList");
                        // dataDicmList arrives as a JSON array string and is parsed into
                        // SysDicValue objects. Entries whose dataid matches none of the branches
                        // below are skipped.
                        List<SysDicValue> dicLst = JSON.parseArray(dicLstStr, SysDicValue.class);
                        Log.e("MainService", "dicLst:" + dicLst.size() + dicLstStr);
                        for (SysDicValue dic : dicLst) {
                            if ("vcode_switch".equals(dic.getDataid())) {
                                AppConfig.vcodeSwitch = StringUtils.valueOrDefault(dic.getDatavalue(),"11");
                            } else if ("log_timespace".equals(dic.getDataid())) {
                                AppConfig.logInterval = Integer.valueOf(dic.getDatavalue());
                            } else if ("log_sendnum".equals(dic.getDataid())) {
                                AppConfig.logNum = Integer.valueOf(dic.getDatavalue());
                            } else if ("app_log_server".equals(dic.getDataid())) {
                                AppConfig.logUploadUrl = dic.getDatavalue();
                            } else if ("ifdisplay_wechat_unionlogin".equals(dic.getDataid())) {
                                // The WeChat union-login switch is kept in memory and also saved
                                // to preferences, with "0" passed as the default.
                                AppConfig.wechatUnionLogin = dic.getDatavalue();
                                PrefsUtil.putValue(service.getApplicationContext(), "ifdisplay_wechat_unionlogin", dic.getDatavalue(), "0");
                            } else if ("app_selectsku_tips".equals(dic.getDataid())) {
                                String activityTips = PrefsUtil.getString(service.getApplicationContext(), "app_selectsku_tips", "");
                                // The tips are saved only when the new text is non-empty and
                                // differs from the saved text, and then ACTIVITYTIPS is reset to
                                // "0". For example, with "A" saved, a server value of "B" sets
                                // ACTIVITYTIPS to "0" and saves "B"; a later "B" changes nothing.
                                if (!activityTips.equals(dic.getDatavalue()) && !ValidateUtil.isEmpty(dic.getDatavalue())) {
                                    PrefsUtil.putValue(service.getApplicationContext(), "ACTIVITYTIPS", "0", "0");
                                    PrefsUtil.putValue(service.getApplicationContext(), "app_selectsku_tips", dic.getDatavalue(), "");
                                }
                            } else if ("count".equals(dic.getDataid())) {
                                // The value is compared with the count the service holds. On a
                                // difference it is saved under "COUNT" and countChanged is raised;
                                // AppConfig.count is updated either way.
                                if(!service.count.equals(dic.getDatavalue())){
                                    PrefsUtil.putValue(service.getApplicationContext(), "COUNT", dic.getDatavalue(), "100");
                                    AppConfig.countChanged = true;
                                }

                                AppConfig.count = StringUtils.toInt(dic.getDatavalue());
                            }
                        }
                        VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(service.getApplicationContext());
                        try {
                            // ORMLite's createOrUpdate creates the row, or updates the existing
                            // row with the same id, so repeated runs rewrite the same flags.
                            Dao<UpdateFlagInfo, Integer> updateFlagInfoDao = dbHelper.getDao(UpdateFlagInfo.class);
                            //获取短信验证码开关
                            UpdateFlagInfo updateFlagInfo = new UpdateFlagInfo();
                            // F005, F007 and F008 are filled from AppConfig rather than from the
                            // reply, so if the dictionary lacked an entry, the value already in
                            // memory is what gets written.
                            updateFlagInfo.setInfokey("F005");
                            updateFlagInfo.setFlag(AppConfig.vcodeSwitch);
                            updateFlagInfoDao.createOrUpdate(updateFlagInfo);

                            //日志服务器地址
                            UpdateFlagInfo logServerInfo = new UpdateFlagInfo();
                            logServerInfo.setInfokey("F007");
                            logServerInfo.setFlag(AppConfig.logUploadUrl);
                            updateFlagInfoDao.createOrUpdate(logServerInfo);

                            UpdateFlagInfo switchInfo = new UpdateFlagInfo();
                            switchInfo.setInfokey("F008");
                            switchInfo.setFlag(AppConfig.wechatUnionLogin);
                            updateFlagInfoDao.createOrUpdate(switchInfo);

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // This flag is set before stopIfDone so that the check sees the
                        // configuration as loaded.
                        service.configLoaded = true;
                        //判断何时kill svc
                        service.stopIfDone();
                    }
                }
            }
        }
    }
}
