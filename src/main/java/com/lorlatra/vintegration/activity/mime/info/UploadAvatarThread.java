/*
 * Uploads the activity's avatar bitmap as raw bytes, with the user key in the query string. When
 * the reply carries a non-empty filepath, it saves the path to shared preferences under a per-user
 * key and to AppConfig.headImgPath, where SaveProfileThread picks it up.
 */
package com.lorlatra.vintegration.activity.mime.info;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ImageUtil;
import com.lorlatra.vintegration.utils.PrefsUtil;

class UploadAvatarThread extends Thread {
	
	final PersonalInfoActivity activity;
	
	UploadAvatarThread(PersonalInfoActivity activity) {
		this.activity = activity;
	}
	
	private String responseBody;
	
	@Override
	public void run() {
		HttpRequester request = new HttpRequester();
		responseBody = request.postBytes("http://api.points.example/interface/appUser/upLoadImage.do?uuid=" + AppConfig.userKey
				, ImageUtil.toBytes(this.activity.avatarBitmap));
		JSONObject responseObj = JSON.parseObject(responseBody);
		if (responseObj != null && responseObj.containsKey("reply")) {
			JSONObject replyObj = responseObj.getJSONObject("reply");
			String filepath = replyObj.getString("filepath");
			// A missing or empty filepath leaves both the preference and AppConfig unchanged, and
			// nothing is reported back to the activity.
			if (filepath != null && !"".equals(filepath)) {
				// 将头像路径标识写入共享首选项，并初始化静态变量
				PrefsUtil.putValue(this.activity, "HeadImgPath" + AppConfig.userKey, filepath, "");
				AppConfig.headImgPath = filepath;
			} 
		}
	}

}
