/*
 * Starts MainService the way a saved login does, and sends its requests to a BackendServer through
 * AppConfig's proxy host and port. The service loads dictionary values, confirms the session and
 * finds province and city by IP. Once a location fix exists, it saves the located area on the user
 * and stops itself. The first test has the server reachable from the start. The second starts
 * against a closed port and uses connectivity broadcasts to make the service retry only the steps
 * still pending. The asserts read the service's configLoaded and ownerInfoLoaded flags, AppConfig
 * and the server's store tables.
 */
package com.lorlatra.vintegration.pushnotification;

import static com.lorlatra.vintegration.biz.mine.MineSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.lorlatra.vintegration.AppStart;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import backend.BackendServer;

/** The start-up service: config, session, region by IP, location, stopping, and its network receiver (issue 17). */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private MainService service;

	@Before
	public void setUp() throws Exception {
		// Each test gets a new server, and the proxy settings send the app's requests to it.
		server = new BackendServer().start();
		AppConfig.proxyHost = "127.0.0.1";
		AppConfig.proxyPort = server.port();
		// a new process: nothing located, nobody confirmed as logged in yet
		AppConfig.loggedIn = false;
		AppConfig.ipProvince = null;
		AppConfig.ipCity = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The user logged in on an earlier run; then MainApplication asks for the service. */
	private void startLoggedInAs(String userkey) {
		// Saving the user's server row as a login stores the session and, as the check below
		// shows, starts MainService.
		LoginActivity.saveLoginInfo(app, server.store.table("users").get(userkey), true);
		// The first service start queued after the login must be MainService's; any other fails
		// the assert.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(MainService.class.getName(), intent.getComponent().getClassName());
		// Built from that very intent and given one start command, so the service begins its work.
		service = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1).get();
	}

	/** The device now knows where it is (Shenzhen); the service's location client finds it at its next scan. */
	private void knowLocation() throws Exception {
		// Latitude 22.54 is what the first test later reads back from AppConfig.latitude.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(113.95);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality("深圳市");
		address.setSubLocality("南山区");
		// The location client keeps a private Geocoder; reflection reaches it so its shadow
		// returns this one address, whose three levels are what the service saves on the user.
		Field geocoder = LocationClient.class.getDeclaredField("geocoder");
		geocoder.setAccessible(true);
		shadowOf((Geocoder) geocoder.get(service.locationClient)).setFromLocation(Collections.singletonList(address));
	}

	private void networkBack() {
		// Reaches the receiver the service registered; idling the main looper delivers it before
		// the method returns.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startLoadsConfigRestoresSessionFindsRegionSavesLocatedAreaAndStops() throws Exception {
		// on the server: two config values changed, and U0001 never gave an area
		for (Object value : server.store.list("dictionary")) {
			JSONObject v = (JSONObject) value;
			if ("vcode_switch".equals(v.getString("dataid")) || "count".equals(v.getString("dataid"))) {
				v.put("datavalue", "vcode_switch".equals(v.getString("dataid")) ? "01" : "30");
			}
		}
		JSONObject user = server.store.table("users").get("U0001");
		// A user with no area, so the located one may be saved; the second test checks the
		// opposite for a user who has one.
		user.remove("province");
		user.remove("city");
		user.remove("county");
		startLoggedInAs("U0001");

		// Polls until the config, the session and the region by IP have all come back.
		assertTrue(waitFor(() -> service.configLoaded && service.ownerInfoLoaded && AppConfig.ipCity != null));
		assertEquals("01", AppConfig.vcodeSwitch);
		// vcode_switch is also stored in the update-flag table under F005, not only in AppConfig.
		assertEquals("01", ((UpdateFlagInfo) VintegrationDbHelper.getInstance(app).getDao(UpdateFlagInfo.class).queryForId("F005")).getFlag());
		assertEquals(30, AppConfig.count);
		assertEquals("30", PrefsUtil.getString(app, "COUNT", ""));
		assertTrue(AppConfig.loggedIn);
		assertEquals("广东省", AppConfig.ipProvince);
		assertEquals("深圳市", AppConfig.ipCity);
		assertFalse("waits for a location", shadowOf(service).isStoppedBySelf());

		knowLocation();
		// Thirty minutes of main-looper time lets the service's next location scan find the fix;
		// with nothing left to do, the service then stops itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(22.54, AppConfig.latitude, 0.001);
		// The area is written on the server after the stop, hence the wait; user is the server's
		// own row, so no new read is needed.
		assertTrue(waitFor(() -> "深圳市".equals(user.getString("city"))));
		assertEquals("广东省", user.getString("province"));
		assertEquals("南山区", user.getString("county"));
	}

	@Test
	public void networkBackRedoesOnlyWhatIsPendingAndKeepsAUsersOwnArea() throws Exception {
		// the server can't be reached at start
		AppConfig.proxyPort = AppStart.closedPort();
		startLoggedInAs("U0002");
		networkBack(); // the broadcast Android sends on registering: skipped
		// The sleep and second idle give any request the skipped broadcast might have started time
		// to finish; all three results must still be unset.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.configLoaded || service.ownerInfoLoaded || AppConfig.ipCity != null);

		// Reachable again, so the next broadcast must retry the pending work.
		AppConfig.proxyPort = server.port();
		networkBack();
		assertTrue(waitFor(() -> service.configLoaded && service.ownerInfoLoaded && AppConfig.ipCity != null));
		assertTrue(AppConfig.loggedIn);
		// The location is still missing, so the service keeps running.
		assertFalse(shadowOf(service).isStoppedBySelf());

		// next time only the location is still to do: the region by IP is not asked again
		server.store.config("config").put("ipLocation", new JSONObject().fluentPut("province", "江苏").fluentPut("city", "南京"));
		knowLocation();
		networkBack();
		// The service stops once the location is saved; the sleep and idle let any late request
		// finish before ipCity is checked.
		assertTrue(waitFor(() -> shadowOf(service).isStoppedBySelf()));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("深圳市", AppConfig.ipCity);
		// U0002 has an area of its own: the located one is not saved over it
		assertEquals("北京市", server.store.table("users").get("U0002").getString("province"));
	}
}
