/*
 * Drives the login screen and session persistence against a local BackendServer under Robolectric.
 * It also exports the helpers the other mine-page tests import. startServer points AppConfig's
 * proxy at the server and clears any saved login. tap, type and toastAfter act on views; next and
 * open follow the activity the app starts; login submits the form; restart rebuilds the session as
 * a fresh process would. All helpers share static app state (AppConfig fields, preferences,
 * ShadowToast and ViewUtil's tap timer), so each test calls startServer first and stops the server
 * in its finally block.
 */
package com.lorlatra.vintegration.biz.mine;

import static com.lorlatra.vintegration.biz.mine.MineSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.info.PersonalInfoActivity;
import com.lorlatra.vintegration.activity.scan.ScanMenuActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.pushnotification.MainService;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** Login and staying logged in across starts (issue 9). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

	/** The stand-in up, the app pointed at it, nobody logged in. */
	public static BackendServer startServer() throws IOException {
		// start() returns the running server, so its port is known before the proxy fields are
		// set; a request sent before these assignments would not reach it.
		BackendServer server = new BackendServer().start();
		AppConfig.proxyHost = "127.0.0.1";
		AppConfig.proxyPort = server.port();
		// Every test starts logged out, whatever an earlier test in the same process left in
		// preferences.
		LoginActivity.clearLoginInfo(RuntimeEnvironment.getApplication());
		return server;
	}

	/** A tap well after the last one, which the app's repeated-tap guard lets through. */
	public static void tap(Activity activity, int id) {
		// Zeroing the static timestamp by reflection makes ViewUtil treat this click as far from
		// any earlier one; without it, two quick taps from a test would see the second one
		// dropped.
		ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickTime", 0L);
		activity.findViewById(id).performClick();
	}

	/**
	 * The id must name an EditText, or the cast throws ClassCastException.
	 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The toast the tap on id brings, once the app's tasks have run. */
	public static String toastAfter(Activity activity, int id) throws InterruptedException {
		// Resetting first means the wait below ends only on a toast shown by this tap, not one
		// left by an earlier step.
		ShadowToast.reset();
		tap(activity, id);
		// waitFor's result is ignored here; the caller's assertion on the returned text is what
		// fails when no toast appears.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity the app starts next, once its tasks have run. */
	public static Intent next(Class<? extends Activity> type) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		// The array lets the lambda keep the intent it polled, because getNextStartedActivity
		// removes each intent it returns and a second call would not give it again.
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		// The null check turns a timeout into an assertion failure that names the expected class,
		// instead of a NullPointerException.
		assertEquals(type.getName(), started[0] == null ? null : started[0].getComponent().getClassName());
		return started[0];
	}

	/** The activity the app starts next, built and shown. */
	public static <T extends Activity> T open(Class<T> type) throws InterruptedException {
		// The activity is built with the captured intent, so it sees that intent's extras, and
		// setup() takes it through to resumed.
		return Robolectric.buildActivity(type, next(type)).setup().get();
	}

	/** Logs in on the login page; the toast it shows, or null when the login closed it. */
	public static String login(LoginActivity login, String phone, String password) throws InterruptedException {
		type(login, R.id.login_act_phonenum_et, phone);
		type(login, R.id.login_act_pwd_et, password);
		ShadowToast.reset();
		tap(login, R.id.login_login_btn);
		// Success shows as the activity finishing and failure as a toast; whichever comes first
		// ends the wait.
		waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		// isFinishing decides the result, so a login that both toasted and closed returns null.
		return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Uses a fresh login screen and fails the test unless the login closes it.
	 */
	public static void login(String phone, String password) throws InterruptedException {
		assertNull(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password));
	}

	/** The process ends and the app starts again: memory is gone and MainService restores what it can. */
	public static void restart() throws InterruptedException {
		// Only the in-memory session fields are wiped; preferences stay as they would on disk, and
		// they are what MainService restores from.
		AppConfig.userKey = "";
		AppConfig.loginToken = "";
		AppConfig.loggedIn = false;
		// Creating MainService and delivering one start command (flags 0, startId 1) runs the
		// restore path that these tests check.
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		// The wait ends as soon as loggedIn is true or userKey is empty.
		waitFor(() -> AppConfig.loggedIn || AppConfig.userKey.isEmpty());
	}

	/**
	 * Goes from the mine header to login, then checks each rejection message against the server's
	 * seeded users, then a good login, then two server replies the app cannot use.
	 */
	@Test
	public void aPageNeedingLoginAsksForItOnceAndEachMistakeHasItsMessage() throws Exception {
		BackendServer server = startServer();
		try {
			HomeInfoActivity mine = Robolectric.buildActivity(HomeInfoActivity.class).setup().get();
			tap(mine, R.id.mine_rl_header);
			LoginActivity login = open(LoginActivity.class);
			// The ten-digit number gets the invalid-login message. An empty password, an unknown
			// number and a wrong password each get their own message on the same screen.
			assertEquals(login.getString(R.string.tips_login_invalid), login(login, "1380000000", "abc12345"));
			assertEquals(login.getString(R.string.tips_login_invalpwd), login(login, "13800000001", ""));
			assertEquals(login.getString(R.string.tips_login_inexistence), login(login, "13700000000", "abc12345"));
			assertEquals(login.getString(R.string.tips_login_fail), login(login, "13800000001", "pass6789"));
			assertNull(login(login, "13900000002", "pass6789"));
			// The second seeded user's key and its server-side token must both match what the app
			// stored; the token is read back from the LoginToken preference.
			assertEquals("U0002", AppConfig.userKey);
			assertEquals(server.store.table("users").get("U0002").getString("logintoken"), PrefsUtil.getString(login, "LoginToken", ""));

			// Once logged in, the same header tap opens personal info instead of login.
			tap(mine, R.id.mine_rl_header);
			next(PersonalInfoActivity.class);

			// a reply without its result object
			LoginActivity.clearLoginInfo(mine);
			// Handlers are keyed by endpoint plus command name; an empty JSON object in place of
			// the login reply is reported as a server error.
			server.on("appUser/index.do#login", req -> new JSONObject());
			login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			assertEquals(login.getString(R.string.tips_common_servererror), login(login, "13800000001", "abc12345"));
			// a page in place of the server's answer
			server.on("appUser/index.do#login", req -> new BackendServer.Raw(200, "text/html", "<html><body>维护中</body></html>".getBytes(StandardCharsets.UTF_8)));
			// The login screen from the previous attempt is reused, because a failed login leaves
			// it open.
			assertEquals(login.getString(R.string.tips_common_servererror), login(login, "13800000001", "abc12345"));
		} finally {
			server.stop();
		}
	}

	/**
	 * Restores a session through restart, then checks three ways it ends: a changed server token
	 * found by the scan menu, the same found by MainService at start, and an expired session date.
	 */
	@Test
	public void theSessionLastsAcrossStartsUntilItExpiresOrTheAccountLogsInElsewhere() throws Exception {
		BackendServer server = startServer();
		try {
			Application context = RuntimeEnvironment.getApplication();
			login("13800000001", "abc12345");
			restart();
			assertEquals("U0001", AppConfig.userKey);
			assertTrue(AppConfig.loggedIn);

			// logged in on another phone: the scan menu's token check logs out, for the next start too
			server.store.table("users").get("U0001").put("logintoken", "T-other-phone");
			// Building the scan menu is enough to run its token check, which then opens login with
			// the different-login message.
			Robolectric.buildActivity(ScanMenuActivity.class).setup();
			open(LoginActivity.class);
			assertEquals(context.getString(R.string.tips_login_diflogin), ShadowToast.getTextOfLatestToast());
			restart();
			// The next start restores nobody, which shows the logout reached preferences.
			assertEquals("", AppConfig.userKey);

			// the same, found by the owner-info query at the next start
			login("13800000001", "abc12345");
			// Changing the token after login makes the owner-info query at the next restart see a
			// mismatch.
			server.store.table("users").get("U0001").put("logintoken", "T-other-phone");
			restart();
			assertEquals("", AppConfig.userKey);
			// UserStatus is cleared together with the key.
			assertEquals("", PrefsUtil.getString(context, "UserStatus", ""));

			// a session older than its validity
			login("13800000001", "abc12345");
			// SessionDate is stored as "start millis,validity days", and a start sessionTag + 1
			// days ago is past validity. For example, with sessionTag 7 the start is now minus 8 ×
			// 86400000 = 691200000 ms.
			PrefsUtil.putValue(context, "SessionDate", (System.currentTimeMillis() - (AppConfig.sessionTag + 1) * 86400000L) + "," + AppConfig.sessionTag);
			restart();
			assertEquals("", AppConfig.userKey);
		} finally {
			server.stop();
		}
	}
}
