/*
 * Tests the city picker, its search screen and the dialog asking to use the location, under
 * Robolectric with a MineSession logged in before each test and stopped after it. The location
 * comes from shadowed LocationManager fixes and the shadowed Geocoder held in
 * AppConfig.locationClient, so each step sets the fix and the address before it triggers a lookup.
 * City rows are read back from the adapters as CmmCityM items. The helpers at the end join names,
 * find positions and build fixes and addresses. Saved choices are checked in the session server's
 * users table.
 */
package com.lorlatra.vintegration.activity.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.location.handle.CityComparator;
import com.lorlatra.vintegration.activity.location.handle.SideBar;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.tables.CmmCityM;
import com.lorlatra.vintegration.pushnotification.MainService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

	/**
	 * Robolectric's application is used for system services and to inspect the services it started
	 * and the receivers it registered.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private MineSession session;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
		// Every test runs logged in, and saved cities are read from the users table under U0001.
		session.login("13800000001", "abc12345");
	}

	@After
	public void tearDown() {
		// Stops the session started in setUp; this runs even when the test fails.
		session.stop();
	}

	@Test
	public void citiesAreListedJumpedChosenSearchedAndLocated() {
		// the phone's last fix is in Shenzhen; the service the app starts locates it on its next scan
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(22.54, 114.06));
		// The app starts MainService, but Robolectric only records the start. The test therefore
		// takes that Intent and runs the service by hand.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MainService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
		// The geocoder is a field inside AppConfig.locationClient, so it is read by reflection in
		// order to program what it answers.
		Geocoder geocoder = ReflectionHelpers.getField(AppConfig.locationClient, "geocoder");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address("广东省", "深圳市", "福田区")));
		// Advancing the main looper by thirty minutes lets the service's scan run, so the city is
		// already located when the page opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));

		LocationActivity page = Robolectric.buildActivity(LocationActivity.class).setup().get();
		assertEquals("深圳市", ((TextView) page.findViewById(R.id.tv_location_city)).getText().toString());
		// hot cities, then A-Z; the header row is the search
		ListAdapter rows = page.cityListView.getAdapter();
		List<String> letters = new ArrayList<>();
		// Starts at 1 because position 0 is the search header and holds no city.
		for (int i = 1; i < rows.getCount(); i++) {
			letters.add(((CmmCityM) rows.getItem(i)).getSortLetters());
		}
		// The first six cities carry the hot-city label. The rest must already be in letter order,
		// which is checked against a sorted copy.
		assertEquals(Collections.nCopies(6, "热门城市"), letters.subList(0, 6));
		List<String> sorted = new ArrayList<>(letters.subList(6, letters.size()));
		Collections.sort(sorted);
		assertEquals(sorted, letters.subList(6, letters.size()));
		assertEquals("北京市|上海市|广州市|深圳市|杭州市|成都市", names(rows, 1, 7));

		// a touch in the side bar's "S" band jumps to the first S city
		SideBar bar = (SideBar) page.findViewById(R.id.sidrbar);
		// Aims at the middle of the S band. The height divided by the letter count is integer
		// division, giving each letter's band height, and index + 0.5 bands down is the band's
		// centre. The 0.99 keeps the point inside the band. Example: a 400 px bar with 20 letters
		// and S at index 10 gives 20 × 0.99 × 10.5 ≈ 208.
		float y = bar.getHeight() / SideBar.letters.length * 0.99f * (Arrays.asList(SideBar.letters).indexOf("S") + 0.5f);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		int first = page.cityListView.getFirstVisiblePosition();
		// The first visible row is an S city and the row before it is not, so the jump landed on
		// the first S city rather than somewhere inside the group.
		assertEquals("S", ((CmmCityM) rows.getItem(first)).getSortLetters());
		assertNotEquals("S", ((CmmCityM) rows.getItem(first - 1)).getSortLetters());

		// choosing a city saves it for the user
		int hangzhou = position(rows, "杭州市", 7);
		page.cityListView.performItemClick(null, hangzhou, hangzhou);
		// Saving goes through the server, so the test waits for the page to finish before reading
		// the users table.
		assertTrue(MineSession.waitFor(page::isFinishing));
		assertEquals("杭州市", session.server.store.table("users").get("U0001").getString("city"));

		// the locate button: the phone has moved to Guangzhou
		page = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// The new fix and address are set before the tap, so the locate button's lookup gets them.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(23.13, 113.26));
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address("广东省", "广州市", "天河区")));
		page.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广州市", ((TextView) page.findViewById(R.id.tv_location_city)).getText().toString());
		assertEquals("城市定位在广州市", ShadowToast.getTextOfLatestToast());
		// The located city is also stored in AppConfig.currentCity, and the page closes itself.
		assertEquals("广州市", AppConfig.currentCity);
		assertTrue(page.isFinishing());

		// the header opens the search: initials, pinyin or name
		page = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// Position 0 is the search header. It starts SearchCityActivity, which Robolectric only
		// records, so the test builds that activity from the recorded Intent.
		page.cityListView.performItemClick(null, 0, 0);
		Intent search = shadowOf(page).getNextStartedActivity();
		ActivityController<SearchCityActivity> searching = Robolectric.buildActivity(SearchCityActivity.class, search).setup();
		// sz matches both cities by the initials of their pinyin.
		assertEquals("深圳市|苏州市", search(searching.get(), "sz"));
		// turned sideways, the screen keeps its list for the next search
		SearchCityActivity searchPage = searching.recreate().get();
		assertEquals("杭州市", search(searchPage, "hangz"));
		assertEquals("宁波市|南宁市|西宁市", search(searchPage, "宁"));
		ListView found = (ListView) searchPage.findViewById(R.id.lv_city_list);
		// Position 1 of the results for 宁 is 南宁市, which becomes the saved city.
		found.performItemClick(null, 1, 1);
		assertTrue(MineSession.waitFor(searchPage::isFinishing));
		assertEquals("南宁市", session.server.store.table("users").get("U0001").getString("city"));
	}

	@Test
	public void aCityTheServerRefusesIsSaidAndTheSearchStays() {
		// Makes every improveAppUser call answer with a failure reply, so saving the chosen city
		// fails.
		session.server.on("improveAppUser", req -> BackendServer.reply(0, 1, "更新失败", null));
		SearchCityActivity searchPage = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
		search(searchPage, "宁");
		((ListView) searchPage.findViewById(R.id.lv_city_list)).performItemClick(null, 1, 1);
		assertTrue(MineSession.waitFor(() -> "更新城市信息失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(searchPage.isFinishing());
	}

	@Test
	public void theLocationScreenListensOnceWhileShown() {
		ActivityController<LocationActivity> screen = Robolectric.buildActivity(LocationActivity.class).setup();
		// Runs one full hide-and-show cycle before counting, so a registration repeated on each
		// resume would show up as more than one receiver.
		screen.pause().stop().restart().resume();
		Intent located = new Intent("com.lorlatra.vintegration.activity.mime.LoginActivity");
		assertEquals(1, shadowOf(app).getReceiversForIntent(located).size());
		screen.pause().stop();
		// Once stopped, the screen must have no receiver left for that action.
		assertEquals(0, shadowOf(app).getReceiversForIntent(located).size());
	}

	@Test
	public void citiesUnderOneSignSortAsEqual() {
		CmmCityM one = new CmmCityM(), other = new CmmCityM();
		// Two cities under the same # sign must compare as 0.
		one.setSortLetters("#");
		other.setSortLetters("#");
		assertEquals(0, new CityComparator().compare(one, other));
	}

	@Test
	public void useLocationDialogAnswersItsCaller() {
		// The two arrays pair by index: tv_button2 must answer RESULT_OK and tv_button1
		// RESULT_CANCELED. A fresh dialog is built for each button because a click finishes it.
		int[] buttons = {R.id.tv_button2, R.id.tv_button1};
		int[] answers = {Activity.RESULT_OK, Activity.RESULT_CANCELED};
		for (int i = 0; i < buttons.length; i++) {
			UseLocDialogActivity dialog = Robolectric.buildActivity(UseLocDialogActivity.class).setup().get();
			dialog.findViewById(buttons[i]).performClick();
			assertTrue(dialog.isFinishing());
			assertEquals(answers[i], shadowOf(dialog).getResultCode());
		}
	}

	/** Types the key into the search field; the names found. */
	private static String search(SearchCityActivity page, String key) {
		((EditText) page.findViewById(R.id.editText1)).setText(key);
		// Idling runs the work posted by the text change before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter found = ((ListView) page.findViewById(R.id.lv_city_list)).getAdapter();
		// Joins every row from 0, because this list has no header.
		return names(found, 0, found.getCount());
	}

	/**
	 * Joins the city names from position from up to to - 1 with "|", so a whole range compares as
	 * one string.
	 */
	private static String names(ListAdapter rows, int from, int to) {
		List<String> names = new ArrayList<>();
		for (int i = from; i < to; i++) {
			names.add(((CmmCityM) rows.getItem(i)).getCityname());
		}
		return String.join("|", names);
	}

	/**
	 * Returns the first position at or after from whose city name equals name. The name must be
	 * present.
	 */
	private static int position(ListAdapter rows, String name, int from) {
		int i = from;
		while (!name.equals(((CmmCityM) rows.getItem(i)).getCityname())) {
			i++;
		}
		return i;
	}

	private static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	private static Address address(String province, String city, String district) {
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(province);
		address.setLocality(city);
		address.setSubLocality(district);
		// The address line is the three parts joined, for example 广东省深圳市福田区.
		address.setAddressLine(0, province + city + district);
		return address;
	}
}
