/*
 * Posts a "deviceActivate" request on a background thread and, back on the main thread, turns the
 * reply's province and city into AppConfig.ipProvince and AppConfig.ipCity. When both names are
 * present they are matched by prefix against the local sys_area_m table, so the stored values are
 * the table's own area names; when either is missing the reply's values are stored directly. The
 * service is held only as the context for the database helper.
 */
package com.lorlatra.vintegration.pushnotification;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

/**
 * 激活请求
 *
 */
class IpLocationTask extends AsyncTask<Void, Void, String> {
    final MainService service;

    IpLocationTask(MainService service) {
        this.service = service;
    }

    @Override
    protected String doInBackground(final Void... params) {
        CommandInfo command = new CommandInfo();
        Object jsonObject = JsonSealingUtil.initCommonRequJson("deviceActivate", command);
        HttpRequester httpRequest = new HttpRequester();
        // The raw response body returned here is what onPostExecute receives on the main thread.
        return httpRequest.postWithLoading("http://api.example/service/tokenInfo/index.do", JSON.toJSONString(jsonObject), false);
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        // Each nested check must pass before the next runs; an empty body, a missing "result" or a
        // non-zero code leaves AppConfig unchanged.
        if (!ValidateUtil.isEmpty(result)) {
            JSONObject parseObject = JSON.parseObject(result);
            if (parseObject != null) {
                JSONObject jsonResult = parseObject.getJSONObject("result");
                if (jsonResult != null) {
                    int code = jsonResult.getIntValue("code");
                    int businessCode = jsonResult.getIntValue("businessCode");
                    if (code == 0 && businessCode == 0) {
                        // 操作成功
                        VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(service);
                        if (parseObject.containsKey("reply")) {
                            JSONObject reply = parseObject.getJSONObject("reply");
                            String provinceName = reply.getString("province");
                            String cityName = reply.getString("city");
                            // If either name is empty the table lookup is skipped and both are
                            // stored as given, with null turned into "".
                            if (ValidateUtil.isEmpty(provinceName) || ValidateUtil.isEmpty(cityName)) {
                                AppConfig.ipProvince = StringUtils.nullToEmpty(provinceName);
                                AppConfig.ipCity = StringUtils.nullToEmpty(cityName);
                            } else {
                                StringBuffer buffer = new StringBuffer();
                                // The table is joined to itself: a1 is a province row and a2 must
                                // be a child row whose parentcode equals a1's areaCode, so a city
                                // only matches under its own province.
                                buffer.append("select a1.areaName province, a2.areaName city ");
                                buffer.append("from sys_area_m a1, sys_area_m a2 ");
                                buffer.append("where a1.areaCode = a2.parentcode ");
                                buffer.append("and a1.areaName like ? ");
                                buffer.append("and a2.areaName like ? ");
                                SQLiteDatabase database = dbHelper.getReadableDatabase();
                                // The "%" suffix makes each LIKE a prefix match, e.g. a reply
                                // province "Hubei" matches a row named "Hubei Province". The names
                                // are bound as arguments, not joined into the SQL text.
                                Cursor cursor = database.rawQuery(buffer.toString(), new String[]{provinceName + "%", cityName + "%"});
                                // Only the first matching row is read; with no match AppConfig
                                // keeps whatever province and city it already held.
                                if (cursor.moveToNext()) {
                                    AppConfig.ipProvince = StringUtils.nullToEmpty(cursor.getString(0));
                                    AppConfig.ipCity = StringUtils.nullToEmpty(cursor.getString(1));
                                }
                                cursor.close();
                            }
                            // Reached from either branch, so the log shows the values actually
                            // stored.
                            Log.e("MainService", "IP_Province:" + AppConfig.ipProvince);
                            Log.e("MainService", "IP_City:" + AppConfig.ipCity);
                        }
                    }
                }
            }
        }
    }
}
