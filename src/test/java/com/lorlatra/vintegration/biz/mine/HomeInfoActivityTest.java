/*
 * Checks the logged-in mine page of HomeInfoActivity through a MineSession: the first-use overlay,
 * the user's details and counts loaded from the server, the screen each row opens, the confirmed
 * call to customer service, and logout. The server is set up before login (an avatar path, two
 * pending receipts), so the page loads them on its first start. After logout the activity is taken
 * through stop and restart so it shows the logged-out state, and its header then leads to login.
 */
package com.lorlatra.vintegration.biz.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.location.LocationActivity;
import com.lorlatra.vintegration.activity.mime.AboutVJFActivity;
import com.lorlatra.vintegration.activity.mime.IntegrationExchange;
import com.lorlatra.vintegration.activity.mime.MimeInfomationActivity;
import com.lorlatra.vintegration.activity.mime.giftpack.GiftpackActivity;
import com.lorlatra.vintegration.activity.mime.info.PersonalInfoActivity;
import com.lorlatra.vintegration.activity.mime.rebate.RebateMainActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeInfoActivityTest {

	/**
	 * Created for each test in setUp and stopped in tearDown.
	 */
	private MineSession session;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
	}

	@After
	public void tearDown() {
		session.stop();
	}

	@Test
	public void minePageShowsTheUserOpensEachRowCallsServiceAndLogsOut() {
		// Gives the user an avatar path, so the page has an image to download and cache.
		session.server.store.table("users").get("U0001").put("filepath", "img/avatar-u0001.png");
		session.login("13800000001", "abc12345");
		// since the login, two receipts went for review
		for (String key : new String[] {"R1", "R2"}) {
			// Two pending receipts for U0001 must show as "2" in the auditing count.
			session.server.store.table("receipts").put(key, JSON.parseObject("{\"userkey\":\"U0001\",\"status\":\"pending\"}"));
		}
		ActivityController<HomeInfoActivity> controller = Robolectric.buildActivity(HomeInfoActivity.class).setup();
		HomeInfoActivity mine = controller.get();

		// the first-use overlay goes at the first touch, for good
		View floating = mine.findViewById(R.id.mine_rl_floating);
		assertTrue(floating.isShown());
		// One ACTION_DOWN at (10, 10) is enough to hide the overlay.
		floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(floating.isShown());
		// The default "1" is passed so that reading "0" proves the page wrote the flag.
		assertEquals("0", PrefsUtil.getString(mine, "MINE_FLOATING", "1"));

		// queryOwerInfo's user, and the avatar cached for the next time
		File cached = new File(mine.getFilesDir(), "headImg/U0001.jpg");
		// The avatar file and the count both arrive off the main thread, so the test waits until
		// both are there.
		assertTrue(MineSession.waitFor(() -> cached.exists() && "2".equals(text(mine, R.id.mine_tv_auditing))));
		assertEquals("小王", text(mine, R.id.mine_tv_nickname));
		assertEquals("积分：5000", text(mine, R.id.mine_tv_integration));
		// the rebate records page's four badges come with the same reply, as numbers
		for (String count : new String[] {AppConfig.firstRebateCount, AppConfig.secondRebateCount, AppConfig.thirdRebateCount, AppConfig.fourthRebateCount}) {
			assertTrue(count, count.matches("\\d+"));
		}

		int[] rows = {R.id.mine_rl_header, R.id.mine_tv_exchange, R.id.mine_rl_rebate, R.id.mine_rl_message,
				R.id.mine_tv_about, R.id.mine_tv_giftpack, R.id.mine_tv_location};
		Class<?>[] screens = {PersonalInfoActivity.class, IntegrationExchange.class, RebateMainActivity.class,
				MimeInfomationActivity.class, AboutVJFActivity.class, GiftpackActivity.class, LocationActivity.class};
		// rows and screens are parallel arrays; getNextStartedActivity takes each intent off the
		// queue, so every check sees the start caused by its own row.
		for (int i = 0; i < rows.length; i++) {
			mine.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}

		// customer service dials once confirmed
		mine.findViewById(R.id.mine_tv_service).performClick();
		// The first button confirms; the call is started only after it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_button1).performClick();
		Intent call = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		// logout, confirmed, opens login and keeps nothing for the next start; back on the page it is logged out, and its header opens login
		mine.findViewById(R.id.mine_tv_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_button1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		// The stored UserStatus is emptied, so the next start finds no login.
		assertEquals("", PrefsUtil.getString(mine, "UserStatus", ""));
		// Stopping and restarting runs onRestart and onResume, where the page reads the login
		// state again.
		controller.pause().stop().restart().resume();
		assertEquals("点击登录", text(mine, R.id.mine_tv_nickname));
		assertFalse(mine.findViewById(R.id.mine_tv_integration).isShown());
		assertFalse(mine.findViewById(R.id.mine_tv_logout).isShown());
		mine.findViewById(R.id.mine_rl_header).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Returns the text of the TextView with this id; the id must be a TextView.
	 */
	private static String text(HomeInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
