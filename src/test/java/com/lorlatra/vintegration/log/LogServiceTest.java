/*
 * Runs LogService against AppStart's backend in one Robolectric process. The test first resets the
 * LogService singleton so a new one is built before the config exists, then waits for MainService
 * to fill in the upload URL and batch size, and writes three rows. It then advances the main
 * looper one log interval at a time with nextInterval. Between intervals it switches the shadowed
 * network off and on and changes what the backend answers. It checks both the row count in the
 * ORMLite table and the entries the backend has received.
 */
package com.lorlatra.vintegration.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.dao.Dao;
import com.lorlatra.vintegration.AppStart;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.CmmLogM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;

/** The behaviour log: rows stored per call, uploaded each interval, deleted only when accepted (issue 17). */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

	/**
	 * Assigned in the test after the singleton reset; nextInterval reads its handler and
	 * periodicTask, so it is usable only after that assignment.
	 */
	private LogService log;

	/** One log interval passes; the upload it starts has finished once the next one is scheduled. */
	private void nextInterval(AppStart app) {
		// Advancing the paused main looper by logInterval minutes runs the queued periodic task
		// once; the upload it starts finishes later, hence the wait that follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(AppConfig.logInterval));
		// Once the looper has run the task it is no longer queued, so hasCallbacks turns true only
		// when it is posted again; runUntil fails the assert if that takes over 5000 ms.
		assertTrue(app.runUntil(() -> log.handler.hasCallbacks(log.periodicTask), 5000));
	}

	@Test
	public void callsStoreRowsThatEachIntervalSendsAndDeletesOnlyWhenAcceptedAndOnline() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		// a new process: the log service MainApplication makes, before the config is known
		Field instance = LogService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		LogService earlier = (LogService) instance.get(null);
		earlier.handler.removeCallbacks(earlier.periodicTask);
		instance.set(null, null);
		// Cleared as in a fresh process, so the runUntil below passes only once MainService has
		// set logUploadUrl and a positive logNum.
		AppConfig.logUploadUrl = null;
		AppConfig.logInterval = 5;
		AppConfig.logNum = 0;
		log = LogService.getInstance(context);

		AppStart app = new AppStart();
		try {
			// the rows of this app's database (AppStart let go of the one an earlier test left open)
			Dao<CmmLogM, String> rows = VintegrationDbHelper.getInstance(context).getDao(CmmLogM.class);
			// Empties the table so every count below covers only this test's rows.
			rows.deleteBuilder().delete();
			// MainService loads the config: upload URL, interval and batch size
			assertTrue(app.runUntil(() -> AppConfig.logNum > 0 && AppConfig.logUploadUrl != null, 5000));
			log.logPageChange("首页", "P01", null, null, null);
			log.logUserAction("E001", "banner");
			log.logPush("{\"content\":\"x\"}");
			// Each of the three calls stores one row straight away, before any upload.
			assertEquals(3, rows.countOf());

			// offline: nothing is sent
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Kept so the same network can be restored after the offline interval.
			NetworkInfo network = cm.getActiveNetworkInfo();
			shadowOf(cm).setActiveNetworkInfo(null);
			nextInterval(app);
			// This is the backend's own list, so later asserts on it see newer uploads without
			// reading it again.
			JSONArray received = app.server.store.list("logs");
			assertEquals(0, received.size());
			assertEquals(3, rows.countOf());

			// online: the batch is sent with the platform fields, accepted and deleted
			shadowOf(cm).setActiveNetworkInfo(network);
			nextInterval(app);
			// All three rows arrive in one batch, and all three are deleted once it is accepted.
			assertEquals(3, received.size());
			assertEquals(0, rows.countOf());
			// Only the logPush row has ispush "1"; its cid, statusCode and resolution are added by
			// the service, not passed by the call.
			JSONObject push = received.stream().map(o -> (JSONObject) o).filter(o -> "1".equals(o.getString("ispush"))).findFirst().get();
			assertEquals("P020501", push.getString("cid"));
			assertEquals("200", push.getString("statusCode"));
			assertEquals(AppConfig.screenWidth + "*" + AppConfig.screenHeight, push.getString("screenResolution"));

			// the stand-in refuses the next batch (over this device's quota): its rows are kept
			app.server.store.config("config").put("logQuota", 4);
			log.logUserAction("E002", "");
			log.logUserAction("E003", "");
			nextInterval(app);
			assertEquals(3, received.size());
			assertEquals(2, rows.countOf());

			// an error page instead of a reply: the rows are kept and the next upload is still scheduled
			app.server.on("handleBatchLog", req -> new BackendServer.Raw(200, "text/html;charset=UTF-8", "<html>502 Bad Gateway</html>".getBytes()));
			nextInterval(app);
			assertEquals(2, rows.countOf());
		} finally {
			// Runs even when an assert fails, so AppStart is always stopped.
			app.stop();
		}
	}
}
