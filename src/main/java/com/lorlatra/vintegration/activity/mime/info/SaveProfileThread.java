/*
 * Collects the profile fields from the activity on a background thread and posts them to the
 * server. It stores the raw reply in the activity's responseBody and sends message 1, which
 * PersonalInfoHandler turns into a handleSaveResult call.
 */
package com.lorlatra.vintegration.activity.mime.info;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

/**
 * 保存个人信息
 */
class SaveProfileThread extends Thread {

	final PersonalInfoActivity activity;

	SaveProfileThread(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpRequester request = new HttpRequester();
		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setUserkey(AppConfig.userKey);
		commandInfo.setNikename(StringUtils.valueOrDefault(this.activity.nickNameEdit.getText(), ""));
		// This sends the avatar path that UploadAvatarThread last saved in AppConfig.
		commandInfo.setFilepath(AppConfig.headImgPath);
		commandInfo.setBirthday(StringUtils.valueOrDefault(this.activity.birthdayText.getText(), ""));
		String sex = StringUtils.valueOrDefault(this.activity.sexText.getText(), "");
		// Only the exact labels 男 and 女 map to gender 1 and 0. Any other text sends no gender at
		// all.
		if ("男".equals(sex)) {
			commandInfo.setGender("1");
		} else if ("女".equals(sex)) {
			commandInfo.setGender("0");
		}
		commandInfo.setEmail(this.activity.email);
		// 修改省市县信息
		String area = this.activity.areaText.getText().toString();
		if (!ValidateUtil.isEmpty(area)) {
			// The area text is split on "-": "A-B" gives province A, city B and an empty county. A
			// blank area sets none of the three.
			String[] areaArr = area.split("-");
			commandInfo.setProvince(areaArr.length > 0 ? areaArr[0] : "");
			commandInfo.setCity(areaArr.length > 1 ? areaArr[1] : "");
			commandInfo.setCounty(areaArr.length > 2 ? areaArr[2] : "");
		}

		// 执行请求
		this.activity.responseBody = request.post("http://api.points.example/interface/appUser/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson("improveAppUser", commandInfo)));
		this.activity.messageHandler.sendEmptyMessage(1);
	}
}
