/*
 * Receives MQTT events for MqPushThread. A lost connection clears AppConfig.mqConnected and
 * schedules the retry. Each payload is decoded as UTF-8 JSON with content, link and time fields,
 * shown as a notification, then logged.
 */
package com.lorlatra.vintegration.push;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.log.LogService;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.ibm.mqtt.MqttSimpleCallback;

class PushCallback implements MqttSimpleCallback {
	
    final MqPushThread pushThread;

	PushCallback(MqPushThread pushThread) {
		this.pushThread = pushThread;
	}

	@Override
	public void connectionLost() {
		AppConfig.mqConnected = false;
		pushThread.scheduleRetry();
	}

	@Override
	public void publishArrived(String topicName, byte[] payload, int qos,
			boolean retained) throws Exception {
		String content = new String(payload, "UTF-8");
		if (!ValidateUtil.isEmpty(content)) {
			// A payload that fails to parse throws out of publishArrived, so nothing is shown or
			// logged.
			JSONObject jsonObject = JSONObject.parseObject(content);
			PushMessage message = new PushMessage();
			message.setContent(jsonObject.getString("content"));
			message.setLink(jsonObject.getString("link"));
			message.setTime(jsonObject.getString("time"));
			pushThread.showNotification(message);
			// Logging runs even when showNotification skipped the message as a same-day duplicate.
			LogService.getInstance(pushThread.context).logPush(content);
		}
	}
}
