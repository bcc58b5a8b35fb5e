/*
 * Gives mine-page tests a logged-in session without going through the login screen. The
 * constructor starts a BackendServer and routes the app's traffic to it. login posts the login
 * command directly through HttpRequester and saves the reply as the login screen would; stop shuts
 * the server down. The static waitFor and opened are shared with other tests: waitFor pumps the
 * main looper between polls so work posted by background threads completes, and opened builds
 * whatever screen an activity launched.
 */
package com.lorlatra.vintegration.biz.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ViewUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * For the mine page's tests: the backend stand-in up with the app's proxy pointed at it, a user
 * logged in as LoginActivity does it (the stand-in's login reply saved by saveLoginInfo), time
 * passing while the app's threads work, and the screen an activity opens.
 */
public class MineSession {

	/**
	 * Public so tests can read and change the server's store and handlers.
	 */
	public final BackendServer server;

	public MineSession() throws IOException {
		server = new BackendServer().start();
		AppConfig.proxyHost = "127.0.0.1";
		AppConfig.proxyPort = server.port();
		// a tap in an earlier test is no repeated tap here
		ViewUtil.isRepeatedClick(0);
	}

	/** Logs in with the phone and password, as LoginActivity does on the login reply. */
	public JSONObject login(String phone, String password) {
		CommandInfo command = new CommandInfo();
		command.setUsername(phone);
		command.setPassword(password);
		// The call returns the response body as a String, which is parsed on the next line; the
		// connection goes through the proxy fields set in the constructor.
		String body = new HttpRequester().postWithLoading("https://api.points.example/api/appUser/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson("login", command)), false);
		// parseObject throws on a body that is not JSON, so a broken reply fails the test at this
		// step.
		JSONObject reply = JSON.parseObject(body).getJSONObject("reply");
		LoginActivity.saveLoginInfo(RuntimeEnvironment.getApplication(), reply, true);
		// The flag the app's pages check is set here explicitly, after the reply is saved.
		AppConfig.loggedIn = true;
		return reply;
	}

	/** The main looper runs while the app's threads and tasks work, until done (at most 10 s). */
	public static boolean waitFor(BooleanSupplier done) {
		// 500 rounds with 20 ms sleeps give the 10 s ceiling. The looper is idled before each
		// check so that results posted by background threads are delivered before the condition is
		// read.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and polling goes on; the loop still ends after
				// 500 rounds.
				Thread.currentThread().interrupt();
			}
		}
		// A timeout returns false rather than throwing, so callers that ignore the result depend
		// on their next assertion.
		return false;
	}

	/** The activity the given one started last, created and resumed (null when none). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T opened(Activity from) {
		// Takes the next intent that activity started, removing it from the queue.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Having no intent, or an intent with no component, yields null.
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			// The class is loaded from the name in the intent; because of the unchecked cast, a
			// wrong T fails only where the result is used.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			return controller.get();
		} catch (ClassNotFoundException e) {
			// A name not on the classpath is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		server.stop();
	}
}
