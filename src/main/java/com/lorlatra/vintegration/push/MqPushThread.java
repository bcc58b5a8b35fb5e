/*
 * Keeps one MQTT subscription and turns incoming pushes into system notifications. run connects
 * once, only if the network is up and the shared AppConfig.mqConnected flag is false. PushCallback
 * hands messages back to showNotification and clears that flag when the connection drops. Every
 * failure path, including having no network, asks AlarmManager to start BootService 30 minutes
 * later. Shown contents are remembered per day in preferences under "MSG" plus the date, so the
 * same content is shown only once a day.
 */
package com.lorlatra.vintegration.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.receiver.BootService;
import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MqPushThread extends Thread {

	private final String tag = "MQConnection";

	private String clientId = "";

	private String[] topics;

	Context context;

	public MqPushThread(Context context, String clientId, String[] topics) {
		this.context = context;
		this.clientId = clientId;
		this.topics = topics;
		// Deletes only yesterday's dedupe list; a list from an earlier day stays unless a thread
		// was created on the day after it.
		PrefsUtil.remove(context,
				"MSG" + StringUtils.formatDate(StringUtils.getDate(-1), "yyyyMMdd"));
	}

	/**
	 * 启动重连
	 */
	final void scheduleRetry() {
		// The delay is 30 * 60 * 1000 = 1,800,000 ms. Request code 0 and the same intent are used
		// every time, so a later call replaces the pending alarm rather than adding one. RTC does
		// not wake a sleeping device.
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				new Intent(context, BootService.class),
				Intent.FLAG_ACTIVITY_NEW_TASK);
		// 30分钟后启动重连
		am.set(AlarmManager.RTC, System.currentTimeMillis() + 30 * 60 * 1000,
				pendingIntent);
	}

	@SuppressLint("NewApi")
	final void showNotification(PushMessage message) {

		if (message == null || ValidateUtil.isEmpty(message.getContent())) {
			return;
		}

		// 去重已推送的消息
		String key = "MSG" + StringUtils.formatDate(new Date(), "yyyyMMdd");
		List<String> list = null;
		// The list is a JSON array of content strings, and the default "[]" takes the else branch.
		// Example: content "A" arriving twice today stores ["A"] the first time. The second time
		// it returns from the loop, so no notification is shown.
		String sentJson = PrefsUtil.getString(context, key, "[]");
		list = JSON.parseArray(sentJson, String.class);
		if (!ValidateUtil.isEmpty(list)) {
			for (String content : list) {
				if (message.getContent().equals(content)) {
					return;
				}
			}
			list.add(message.getContent());
		} else {
			list = new ArrayList<String>();
			list.add(message.getContent());
		}
		sentJson = JSON.toJSONString(list);
		PrefsUtil.putValue(context, key, sentJson, "[]");

		String title = "V积分";
		String content = message.getContent();
		Intent intent = null;
		if (ValidateUtil.isEmpty(message.getLink())) {
			intent = new Intent(context, RebateListActivity.class);
		} else {
			// The link reaches the web page through shared AppConfig fields rather than the
			// intent, so each later link notification overwrites them.
			AppConfig.webPageId = "P020501";
			AppConfig.webPageName = "Push消息";
			AppConfig.webSource = "msg";
			AppConfig.webUrl = message.getLink();
			intent = new Intent(context, WebViewActivity.class);
		}
		// A random request code from 0 to 99999 keeps this PendingIntent from matching one made
		// for an earlier notification.
		PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(100000), intent,Intent.FLAG_ACTIVITY_NEW_TASK);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(title)
				.setContentTitle(title).setContentText(content)
				.setAutoCancel(true).setContentIntent(contentIntent);

		// Jelly Bean and newer use the expandable big-text style. Releases starting with "4.1.2"
		// and older releases instead get the custom notification layout, which shows only the
		// content text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (Build.VERSION.RELEASE.startsWith("4.1.2")) {
				RemoteViews views = new RemoteViews(context.getPackageName(),
						R.layout.notification);
				views.setTextViewText(R.id.notification_tv_content, content);
				builder.setContent(views);
			} else {
				NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle()
						.bigText(content).setBigContentTitle(title);
				builder.setStyle(textStyle);
			}
		} else {
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.notification);
			views.setTextViewText(R.id.notification_tv_content, content);
			builder.setContent(views);
		}

		Notification notification = builder.build();
		notification.defaults = Notification.DEFAULT_SOUND;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The random id makes successive messages appear as separate notifications instead of
		// replacing one another.
		notificationManager.notify("VJF", new Random().nextInt(100000),
				notification);
	}

	/**
	 * PUSH连接
	 * 
	 * @param brokerHostName
	 * @param topics
	 */
	private void connectMq(String clientId, String brokerHostName,
			String[] topics) {

		try {
			// QoS 0 for every topic
			int[] qos = new int[topics.length];
			// Every topic is subscribed at QoS 0; the array must match topics in length.
			for (int i = 0; i < topics.length; i++) {
				qos[i] = 0;
			}
			// create a new MQTT client
			IMqttClient mqttClient = MqttClient.createMqttClient(brokerHostName, null);
			// connect, register a simple handler and subscribe
			mqttClient.connect(clientId, false, (short) 300);
			mqttClient.registerSimpleHandler(new PushCallback(this));
			mqttClient.subscribe(topics, qos);

			AppConfig.mqConnected = true;
			Log.e(tag, "MQ成功");
		} catch (Exception e) {
			// Any failure while creating the client, connecting or subscribing clears the flag and
			// schedules the 30-minute retry.
			AppConfig.mqConnected = false;
			scheduleRetry();
			Log.e(tag, "MQ持久化订阅失败", e);
		}
	}

	@Override
	public void run() {

		if (NetworkUtils.isNetworkAvailable(context)) {
			if (!AppConfig.mqConnected) {
				connectMq(clientId, "tcp://mq.app.example:42952", topics);
			}
		} else {
			// 启动重连机制
			scheduleRetry();
		}
	}
}
