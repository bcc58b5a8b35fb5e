/*
 * Marks all of the user's push messages as read by posting the app_mymessage_updatestatus command
 * with only the user key. No onPostExecute is defined, so the reply string from doInBackground is
 * never read and the screen does not change.
 */
package com.lorlatra.vintegration.activity.mime;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

/**更新所有消息变成已读状态
 */
class MarkReadTask extends AsyncTask<Void, Void, String> {
	final MimeInfomationActivity activity;
		
	MarkReadTask(MimeInfomationActivity mimeInfomationActivity) {
		activity=mimeInfomationActivity;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpRequester httpRequester = new HttpRequester();
		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setUserkey(AppConfig.userKey); // 用户key
		return httpRequester.postWithLoading("https://api.points.example/interface/vpsPushMessageRecordInfo/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("app_mymessage_updatestatus",commandInfo)), false);
	}

}
