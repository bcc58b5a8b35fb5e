/*
 * Drives the points-for-credit page against the MineSession server, whose store is edited between
 * steps to set the user's points, the tips text and the service switch. Numbers are typed one
 * digit at a time, denominations are picked through the drop-down popup, and each submit clears
 * the repeated-click guard and the toasts before the tap. Results are read from toasts, from the
 * titled dialogs shown once the server answers, and from the users and exchanges tables.
 */
package com.lorlatra.vintegration.activity.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.HomeInfoActivity;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Points for phone credit, opened from the mine page (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class IntegrationExchangeTest {

	private MineSession session;
	private Store store;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
		store = session.server.store;
		// appTips is static, so it is cleared before each test to keep a value from an earlier
		// test from showing in place of the server's.
		AppConfig.appTips = null;
		session.login("13800000001", "abc12345");
	}

	@After
	public void tearDown() {
		session.stop();
	}

	@Test
	public void rechargeSpendsThePointsTheMinePageShows() {
		ActivityController<HomeInfoActivity> mineController = Robolectric.buildActivity(HomeInfoActivity.class).setup();
		HomeInfoActivity mine = mineController.get();
		TextView points = mine.findViewById(R.id.mine_tv_integration);
		// The mine page fills the points label asynchronously, so the test waits for the starting
		// 5000.
		assertTrue(MineSession.waitFor(() -> "积分：5000".equals(points.getText().toString())));
		mine.findViewById(R.id.mine_tv_exchange).performClick();
		IntegrationExchange page = MineSession.opened(mine);
		// The four denominations must load and the hint must show the recharge config's appTips.
		assertTrue(MineSession.waitFor(() -> page.adapter.getCount() == 4 && page.hintText.isShown()));
		assertEquals(store.config("recharge").getString("appTips"), page.hintText.getText().toString());

		// the carrier at three digits, the first denomination chosen
		type(page, "13800000001");
		// Once the carrier is known, the first denomination fills the cost: 1000 points for 10
		// yuan.
		assertTrue(MineSession.waitFor(() -> "中国移动".equals(page.operator) && "1000".equals(page.costInteText.getText().toString())));
		assertEquals("10元", page.cashCostText.getText().toString());
		submit(page);
		Dialog done = dialog("充值成功！");
		assertEquals("您已使用1000V积分为13800000001充值10元话费", ((TextView) done.findViewById(R.id.dialog_tv_content)).getText().toString());
		// 5000 - 1000 leaves 4000 on the server, and the exchange row records the number, carrier,
		// money and points.
		assertEquals("4000", store.table("users").get("U0001").getString("integration"));
		JSONObject exchange = store.table("exchanges").values().iterator().next();
		assertEquals("13800000001 中国移动 10 1000", exchange.getString("mobile") + " " + exchange.getString("carrier") + " "
				+ exchange.getString("money") + " " + exchange.getString("points"));

		done.findViewById(R.id.dialog_bt_button1).performClick();
		assertTrue(page.isFinishing());
		// Bringing the mine page back to resume makes it reload, so its label drops to 4000.
		mineController.pause().stop().restart().resume();
		assertTrue(MineSession.waitFor(() -> "积分：4000".equals(points.getText().toString())));
	}

	@Test
	public void checksTheNumberCarrierAndPointsAndShowsTheStandInsFailures() {
		// An empty appTips keeps the hint hidden.
		store.config("recharge").put("appTips", "");
		IntegrationExchange page = Robolectric.buildActivity(IntegrationExchange.class).setup().get();
		assertTrue(MineSession.waitFor(() -> page.adapter.getCount() == 4));
		assertFalse(page.hintText.isShown());

		// an unknown carrier greys the choice and is refused
		type(page, "12345678901");
		assertTrue(MineSession.waitFor(() -> "未知运营商".equals(page.operator)));
		// With an unknown carrier the cost stays at its placeholder label, and submit is refused
		// as an invalid number.
		assertEquals("所需V积分", page.costInteText.getText().toString());
		assertEquals(page.getString(R.string.tips_exchange_invalidmobile), submit(page));

		// a number too short
		page.mobileEdit.setText("");
		// Seven digits are enough for the carrier to be found, but the number is still refused.
		type(page, "1390000");
		assertTrue(MineSession.waitFor(() -> "中国移动".equals(page.operator) && "10元".equals(page.cashCostText.getText().toString())));
		assertEquals(page.getString(R.string.tips_exchange_invalidmobile), submit(page));

		// the drop-down's 100 yuan costs more points than the user has
		type(page, "0002");
		pick(page, 3);
		assertEquals("10000", page.costInteText.getText().toString());
		assertEquals(page.getString(R.string.tips_exchange_insufficient), submit(page));

		// the stand-in refuses what the app let through: its failure dialog, nothing spent
		store.table("users").get("U0001").put("integration", "100");
		pick(page, 1);
		assertEquals("20元", page.cashCostText.getText().toString());
		submit(page);
		dialog("充值失败！").findViewById(R.id.dialog_bt_button1).performClick();
		assertTrue(store.table("exchanges").isEmpty());

		// under maintenance: the hint shows and submit is off
		store.table("users").get("U0001").put("integration", "5000");
		// service set to 0 makes this submit fail. The page then disables submit and shows the
		// maintenance text in the hint.
		store.config("recharge").put("service", "0");
		submit(page);
		dialog("充值失败！");
		assertFalse(page.submitButton.isEnabled());
		assertTrue(page.hintText.isShown());
		assertEquals("充值服务商正在升级维护中，请稍后再兑换。", page.hintText.getText().toString());
	}

	/** Types the digits one by one, as the keyboard does. */
	private static void type(IntegrationExchange page, String digits) {
		for (char c : digits.toCharArray()) {
			// Appending one character at a time fires the text change once per digit.
			page.mobileEdit.append(String.valueOf(c));
		}
	}

	/** Opens the drop-down and picks the denomination at the position. */
	private static void pick(IntegrationExchange page, int position) {
		page.findViewById(R.id.rl_spinner).performClick();
		ListView list = page.popupWindow.getContentView().findViewById(R.id.listView1);
		// The row view is built with the adapter's getView and passed to the click. The pick must
		// also close the popup.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertFalse(page.popupWindow.isShowing());
	}

	/** Taps submit (the last tap was elsewhere): the toast it shows, if any. */
	private static String submit(IntegrationExchange page) {
		// Calling isRepeatedClick with 0 first means this tap is not dropped as a repeat.
		ViewUtil.isRepeatedClick(0);
		// Resetting first makes the result null when this tap shows no toast.
		ShadowToast.reset();
		page.submitButton.performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The dialog with the title, once it shows (the loading dialog, which has none, may show first). */
	private static Dialog dialog(String title) {
		assertTrue(MineSession.waitFor(() -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			// A dialog that is not showing, or that has no title view, counts as not yet, so the
			// wait passes over the loading dialog.
			TextView shown = latest == null || !latest.isShowing() ? null : latest.findViewById(R.id.dialog_tv_title);
			return shown != null && title.equals(shown.getText().toString());
		}));
		return ShadowDialog.getLatestDialog();
	}
}
