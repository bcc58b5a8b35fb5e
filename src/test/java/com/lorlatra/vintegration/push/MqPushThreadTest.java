/*
 * Tests the push path against a PushBroker that the test starts. WelcomeActivity starts
 * BootService, and its connection sets AppConfig.mqConnected. Three messages, two of them
 * identical, are then published on the device-id topic. The test checks that only one notification
 * is shown per distinct message, that a message with a link opens WebViewActivity on that link,
 * and that one without a link opens RebateListActivity. Last, it stops the broker and checks for
 * an alarm that restarts BootService. A preference keyed by yesterday's date is planted first, to
 * check that old shown messages are cleared on connecting.
 */
package com.lorlatra.vintegration.push;

import static com.lorlatra.vintegration.biz.mine.MineSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.WelcomeActivity;
import com.lorlatra.vintegration.activity.receiver.BootService;
import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.DeviceUtil;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import backend.PushBroker;

/** Push messages: BootService's MQTT thread, one notification per new message, its tap, the retry alarm (issue 17). */
@RunWith(RobolectricTestRunner.class)
public class MqPushThreadTest {

	@Test
	public void eachNewMessageShowsOneNotificationThatOpensItsLinkAndALostBrokerRetriesByAlarm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The key is MSG plus the day as yyyyMMdd; getDate(-1) gives yesterday, whose entry must
		// be empty after the connection.
		String yesterday = "MSG" + StringUtils.formatDate(StringUtils.getDate(-1), "yyyyMMdd");
		PrefsUtil.putValue(app, yesterday, "[\"昨天的消息\"]");
		// Reset so waitFor below sees the flag set by this connection, not one left by an earlier
		// test in the same JVM.
		AppConfig.mqConnected = false;
		PushBroker broker = new PushBroker().start();
		// Tells finally whether the broker still needs stopping, since the test stops it itself
		// near the end.
		boolean brokerUp = true;
		try {
			// the welcome page starts the push service, which connects once
			Robolectric.buildActivity(WelcomeActivity.class).setup();
			// WelcomeActivity may start other services first; the loop skips them, and fails with
			// a NullPointerException if BootService was never started, as getNextStartedService
			// then gives null.
			Intent boot = shadowOf(app).getNextStartedService();
			while (!BootService.class.getName().equals(boot.getComponent().getClassName())) {
				boot = shadowOf(app).getNextStartedService();
			}
			// Robolectric does not run a started service by itself, so it is built from the
			// captured intent and given one start command.
			Robolectric.buildService(BootService.class, boot).create().startCommand(0, 1);
			assertTrue(waitFor(() -> AppConfig.mqConnected));
			assertEquals("yesterday's shown messages are forgotten", "", PrefsUtil.getString(app, yesterday, ""));

			// The client subscribes to a topic named by the device id, so messages are published
			// there.
			String topic = DeviceUtil.getDeviceId(app);
			String withLink = "{\"content\":\"双倍返利今天开始\",\"link\":\"http://m.app.example/static/p/guide.html\",\"time\":\"2024-03-01 10:00:00\"}";
			// The same payload twice: only one notification may come of it.
			broker.publish(topic, withLink);
			broker.publish(topic, withLink);
			broker.publish(topic, "{\"content\":\"您有一笔返利已到账\",\"time\":\"2024-03-01 11:00:00\"}");
			// the last one (no link) opens the home list; by then the repeated one was dropped
			assertTrue(waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
					RebateListActivity.class.getName().equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName()))));
			// Waiting for the last message's notification means the earlier two have been handled,
			// so a count of 2 shows that the duplicate was dropped and is not still on its way.
			List<Notification> shown = shadowOf(notifications).getAllNotifications();
			assertEquals(2, shown.size());

			// tapping the one with a link opens it, the other (no link) the home list; ids are random, so sort by text
			shown.sort((a, b) -> a.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("双倍") ? -1 : 1);
			Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
			assertEquals(WebViewActivity.class.getName(), tap.getComponent().getClassName());
			// The tap intent is replayed into a real activity run, to check that the WebView loads
			// the link and not only that the intent names the activity.
			WebView page = (WebView) Robolectric.buildActivity(WebViewActivity.class, tap).setup().get().findViewById(R.id.webview_wv_content);
			assertEquals("http://m.app.example/static/p/guide.html", shadowOf(page).getLastLoadedUrl());

			// the broker goes away: BootService is started again by an alarm
			broker.stop();
			brokerUp = false;
			assertTrue(waitFor(() -> !AppConfig.mqConnected));
			// peekNextScheduledAlarm gives the alarm due soonest; its PendingIntent must start
			// BootService again.
			ShadowAlarmManager.ScheduledAlarm retry = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
			assertEquals(BootService.class.getName(), shadowOf(retry.operation).getSavedIntent().getComponent().getClassName());
		} finally {
			// Stops the broker only if the test has not already done so, so a failing assert still
			// frees it.
			if (brokerUp) {
				broker.stop();
			}
		}
	}
}
