/*
 * AsyncTask that uploads one batch of stored logs and then reschedules the next run. On a
 * background thread, it checks for an upload URL and connectivity, then loads up to logNum newest
 * rows through LogService. Each row is wrapped in a LogUploadItem, with the channel split from
 * manifest metadata. The batch is sent compressed in a handleBatchLog request, and the rows are
 * deleted only when the response reports success. The reschedule at the end always runs, so the
 * periodic cycle continues even when nothing was sent.
 */
package com.lorlatra.vintegration.log;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.tables.CmmLogM;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.SdcardUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

class LogUploadTask extends AsyncTask<String,String,String>
{
    final LogService logService;

    LogUploadTask(LogService logService) {
        this.logService = logService;
    }

    /**
     * Any one of wifi, mobile or general network availability is enough to try. If the URL is
     * empty or no network is reported, it goes straight to rescheduling.
     */
    protected String uploadLogs(String... params) {
    	if(!ValidateUtil.isEmpty(AppConfig.logUploadUrl) && (NetworkUtils.isWifiConnected(logService.context) || NetworkUtils.isMobileConnected(logService.context) || NetworkUtils.isNetworkAvailable(logService.context))){
    		List<String> logKeys = new ArrayList<String>();
    		List<CmmLogM> logs = logService.getLogsToUpload();

            Log.e("LogService", "上传日志时间：" + System.currentTimeMillis()+" 心跳："+AppConfig.logInterval+" 日志条数："+logs.size());
    		if(!logs.isEmpty()){
    			List<LogUploadItem> newLogs = new ArrayList<LogUploadItem>();
    			// Application metadata is fetched once per batch. If the package lookup fails,
    			// appInfo stays null and every item is sent without channel fields.
    			ApplicationInfo appInfo = null;
				try {
					appInfo = logService.context.getPackageManager()
							.getApplicationInfo(logService.context.getPackageName(), PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				for(CmmLogM log : logs){
    				// Keys are collected in the same pass so that exactly the rows sent can be
    				// deleted later.
    				logKeys.add(log.getLogkey());
    				
    				LogUploadItem logUploadItem = new LogUploadItem(log);
    				if(appInfo != null){
    					String channel = appInfo.metaData.getString("UMENG_CHANNEL");
    					// Only an 8-character channel is split: the first 5 characters become the
    					// code and the last 3 the suffix. For example, "12345678" gives "12345"
    					// and "678". Other lengths leave both fields unset.
    					if(!ValidateUtil.isEmpty(channel) && channel.length() == 8){
							logUploadItem.setChannelCode(channel.substring(0, 5));
							logUploadItem.setChannelSuffix(channel.substring(5));
    					}
    				}
    				newLogs.add(logUploadItem);
    			}
    			HttpRequester requester = new HttpRequester();
    			CommandInfo commandInfo = new CommandInfo();
    			commandInfo.setUserkey(AppConfig.userKey);
    			commandInfo.setScreensize(AppConfig.screenSize);
    			commandInfo.setScreenresolution(AppConfig.screenWidth+"*"+AppConfig.screenHeight);
    			commandInfo.setLogList(newLogs);

                Log.e("LogService", "上传日志条数：" + logs.size());
				String data = JSON.toJSONString(JsonSealingUtil.initCommonRequJson("handleBatchLog",commandInfo));
				// The JSON request is turned into bytes, compressed by SdcardUtil.compress, and
				// posted. The reply is treated as a string.
				String response = requester.postBytes(AppConfig.logUploadUrl, SdcardUtil.compress(data.getBytes()));
    			
    			logs.clear();
    			newLogs.clear();

                Log.e("LogService", "上传日志返回：" + response);
    			// Logs are deleted only when result.code + businessCode is 0. An empty or non-JSON
    			// response, no result, or a non-zero sum keeps the rows for the next cycle.
    			if(!ValidateUtil.isEmpty(response)){
    				JSONObject responseJson = null;
    				try {
    					responseJson = JSON.parseObject(response);
    				} catch (JSONException e) {
    					// A non-JSON body, such as an error page, counts as a failure.
    				}
    				JSONObject result = responseJson == null ? null : responseJson.getJSONObject("result");
    				if(result != null){
    					// fastjson's getIntValue yields 0 when businessCode is absent, so a reply
    					// with only code 0 still counts as success.
    					int errCode = result.getInteger("code") + result.getIntValue("businessCode");
    					switch (errCode) {
						case 0:
							logService.deleteLogs(logKeys);
                            Log.e("LogService", "上传成功日志条数："+logKeys.size());
							logKeys.clear();
							break;

						default:
                            Log.e("LogService", "上传日志信息失败");
							break;
						}
    				}
    			}
    		}
    	}
		// The task is posted to the service's handler, so the next run starts on that handler's
		// thread, logInterval minutes later. The interval is read again each cycle, so a changed
		// value takes effect from the next schedule.
		logService.handler.postDelayed(logService.periodicTask, AppConfig.logInterval*1000*60);
        return "";
    }

    protected void handleResult(String s)
    {
        super.onPostExecute(s);
    }

	@Override
	protected String doInBackground(String... params) {
		// Runs on AsyncTask's worker thread, so the database query and the HTTP post stay off the
		// main thread.
		return uploadLogs(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
