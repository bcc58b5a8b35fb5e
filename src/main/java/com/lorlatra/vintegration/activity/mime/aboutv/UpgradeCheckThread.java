/*
 * Asks the server, off the main thread, whether a version newer than owner.currentVersion exists,
 * and hands the outcome to the updater's handler. Exactly one message is sent. Message 4 carries
 * the server text when the app is already current. Message 3 is sent after newVersion,
 * downloadUrl, upgradeInfo and forceUpdate are filled. In every other case, message 0 is sent with
 * a fixed failure text.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;

class UpgradeCheckThread extends Thread{
	final VersionUpdater owner;
	
	UpgradeCheckThread(VersionUpdater owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		HttpRequester hr = new HttpRequester();
		CommandInfo command = new CommandInfo();
		command.setAppversion(owner.currentVersion);
		String url = "http://api.example/interface/vpsAppUpgradeInfo/index.do";
		String resultJson = hr.postWithLoading(url, JSON.toJSONString(JsonSealingUtil.initCommonRequJson("vpsappupgradeinfo", command)),owner.notifyUser);
		JSONObject jsonObject = JSON.parseObject(resultJson);
		boolean success = false;
		if (jsonObject != null) {
			JSONObject resultObj = jsonObject.getJSONObject("result");
			if (resultObj != null) {
				Integer code = resultObj.getInteger("code");
				int businessCode = resultObj.getIntValue("businessCode");
				// code is read as a nullable Integer, so a missing code counts as failure rather
				// than as 0.
				if (code != null && code == 0) {
					if (businessCode == 0){
						owner.message=StringUtils.valueOrDefault(resultObj.getString("msg"), "已是最新版本");
						owner.handler.sendEmptyMessage(4);
						return;
					}else if(businessCode == 2){
						JSONObject replyObj = jsonObject.getJSONObject("reply");
						if (replyObj != null) {
							JSONObject obj = replyObj.getJSONObject("obj");
							if (obj != null) {
								// success is set as soon as obj exists, even if its fields are
								// absent; downloadApk later rejects an empty link with message 0.
								success=true;
								owner.newVersion = obj.getString("appversion");
								owner.downloadUrl = obj.getString("linkurl");
								owner.upgradeInfo = obj.getString("upgradeinfo");
								// forceUpdate is only raised here; checkUpdate clears it before
								// each check, so a value from an earlier result does not carry
								// over.
								if("1".equals(obj.getString("forceupdateflag"))){
									owner.forceUpdate = true;
								}
							}
						}
					}
				}
			}
		}
		if(success){
			owner.handler.sendEmptyMessage(3);
		}else{
			owner.message="好遗憾，当前版本更新失败，耐心点再来一次……";
			owner.handler.sendEmptyMessage(0);
		}
	}
}
