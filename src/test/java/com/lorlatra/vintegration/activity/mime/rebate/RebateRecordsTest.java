/*
 * Checks the rebate-record hub and its four lists against MineSession's backend. Data is seeded
 * either through the app's own HTTP client (scanned codes, recharges) or straight into the backend
 * store (receipts). setUp shrinks AppConfig.pageSize to 2, so a three-item list shows two rows,
 * loads the third on one pull-up and then reports no more. tearDown restores that global value.
 * Unread counts are read from the static AppConfig fields that login fills and that each list
 * clears once read, and the read marks are confirmed in the store. Helpers render fresh adapter
 * views so a row's text is read without scrolling.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.biz.mine.HomeInfoActivity;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** My rebate records: the hub and its four lists, from what the user did (issue 14). */
@RunWith(RobolectricTestRunner.class)
public class RebateRecordsTest {

	private MineSession session;
	/**
	 * The backend's data; receipts are written into it directly and the read marks are checked in
	 * it.
	 */
	private Store store;
	/**
	 * The global page size before setUp, put back in tearDown because AppConfig is static and seen
	 * by later tests.
	 */
	private int pageSize;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
		store = session.server.store;
		pageSize = AppConfig.pageSize;
		// Two rows per page means a three-item list needs exactly one pull-up for its last row.
		AppConfig.pageSize = 2;
		session.login("13800000001", "abc12345");
	}

	@After
	public void tearDown() {
		AppConfig.pageSize = pageSize;
		session.stop();
	}

	@Test
	public void hubShowsTheCountsOpensEachListAndScannedCodesClearTheirs() {
		// Three codes scanned beforehand, posted as the app posts them, which fill the
		// scanned-code list.
		for (String code : new String[] {"VC3001A1", "VC3002B2", "VC3005C3"}) {
			CommandInfo command = new CommandInfo();
			command.setCreditcode(code);
			post("http://i.service.example/app/integralcode/index.do", "charcode", command);
		}
		recharge("RC10", "10");
		receipt("R00001", "2015-03-02 10:00:00", 0);
		ActivityController<HomeInfoActivity> mineController = Robolectric.buildActivity(HomeInfoActivity.class).setup();
		// Waiting for the recharge count of 1 waits for the home page's refresh of the counts.
		assertTrue(MineSession.waitFor(() -> "1".equals(AppConfig.fourthRebateCount)));
		mineController.get().findViewById(R.id.mine_rl_rebate).performClick();
		RebateMainActivity hub = MineSession.opened(mineController.get());
		ListView rows = hub.findViewById(R.id.lv_rebate_main);
		// One unread receipt, the three scanned codes, three activity rebates from the backend's
		// own data, and the one recharge.
		assertEquals("1 3 3 1", badges(rows));

		Class<?>[] lists = {MarketRebateActivity.class, VCodeActivity.class, ActivityRebateActivity.class, ExchangeActivity.class};
		// Each row opens its own list in this order; getNextStartedActivity consumes the intent,
		// so the next pass sees the next one.
		for (int i = 0; i < 4; i++) {
			rows.performItemClick(null, i, i);
			assertEquals(lists[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		rows.performItemClick(null, 1, 1);
		VCodeActivity page = MineSession.opened(hub);
		ListView list = page.refreshListView.getRefreshableView();
		// The first page holds 2 rows (pageSize) and a total of 570 points, which the cash field
		// shows as ￥5.70.
		assertTrue(MineSession.waitFor(() -> list.getCount() == 2 && "570".equals(text(page, R.id.tv_repoint_amount))));
		assertEquals("570 ￥5.70", text(page, R.id.tv_repoint_amount) + " " + text(page, R.id.tv_recash_amount));
		assertEquals("混合坚果 750g 返3.00元", row(list, 0, R.id.tv_vcode_product, R.id.tv_vcode_cash));
		// With pageSize 2 the first pull-up loads the third code; the second finds nothing left
		// and shows the no-more toast.
		pullUp(page.refreshListView);
		assertTrue(MineSession.waitFor(() -> list.getCount() == 3));
		assertEquals("纯牛奶 250ml×12盒 返1.50元", row(list, 2, R.id.tv_vcode_product, R.id.tv_vcode_cash));
		pullUp(page.refreshListView);
		assertTrue(MineSession.waitFor(() -> page.getString(R.string.tips_common_nomore).equals(ShadowToast.getTextOfLatestToast())));

		// read on the stand-in, and the hub's row shows no count once back
		assertTrue(MineSession.waitFor(() -> store.table("scans").values().stream().allMatch(s -> "1".equals(s.getString("read")))));
		// Logging in again reads the server's unread count, which is now 0 because the list marked
		// the codes read.
		assertEquals("0", session.login("13800000001", "abc12345").getString("sweepUnreadCont"));
		// The hidden second badge leaves an empty slot, hence the two spaces.
		assertEquals("1  3 1", badges(rows));
	}

	@Test
	public void supermarketRebatesByReceiptWithFiltersPagesAndReadMarks() {
		// Receipt R00001 holds rebate-list goods 0 and 1, and the others hold one item each; all
		// three start unread.
		receipt("R00001", "2015-03-02 10:00:00", 0, 1);
		receipt("R00002", "2015-03-20 15:30:00", 4);
		receipt("R00003", "2016-02-14 09:00:00", 2);
		session.login("13800000001", "abc12345");
		// Login counts the three unread receipts.
		assertEquals("3", AppConfig.firstRebateCount);
		MarketRebateActivity page = Robolectric.buildActivity(MarketRebateActivity.class).setup().get();
		ExpandableListView list = page.expandableListView;
		assertTrue(MineSession.waitFor(() -> list.getCount() == 2 && !"0".equals(text(page, R.id.tv_repoint_amount))));
		// The 2015 receipts give 270 + 300 = 570 points and the 2016 one gives 80, so the total is
		// 650 (￥6.50); the month fields show the same before any filter is picked.
		assertEquals("650 ￥6.50 650 ￥6.50", text(page, R.id.tv_repoint_amount) + " " + text(page, R.id.tv_recash_amount) + " "
				+ text(page, R.id.tv_repoint_amount_month) + " " + text(page, R.id.tv_recash_amount_month));
		// Groups come newest first, so the 2016 receipt is group 0, and after the pull-up R00001
		// is group 2.
		assertEquals("2016-02-14 返0.80元", group(page, 0));
		pullUp(page.pullListView);
		assertTrue(MineSession.waitFor(() -> page.adapter.getGroupCount() == 3));
		assertEquals("2015-03-02 返2.70元", group(page, 2));
		// Child 0 of group 2 is the first good of R00001.
		View child = page.adapter.getChildView(2, 0, false, null, list);
		assertEquals("纯牛奶 250ml×12盒 （折合1.50元） 150", ((TextView) child.findViewById(R.id.tv_market_prodname)).getText() + " "
				+ ((TextView) child.findViewById(R.id.tv_marketrebate_cash)).getText() + " " + ((TextView) child.findViewById(R.id.tv_marketrebate_inte)).getText());
		// the row reused for goods without product info keeps no name of the last ones
		page.adapter.getProfitItem(0, 0).setSkuInfo(null);
		// setSkuInfo(null) on the adapter's own item drives the no-product branch while child is
		// handed back as the reused view.
		assertEquals("", ((TextView) page.adapter.getChildView(0, 0, false, child, list).findViewById(R.id.tv_market_prodname)).getText().toString());

		// each unread receipt opened is read on the stand-in; the count runs down to none, not "0"
		String[] counts = {"2", "1", ""};
		// Opening each group once marks it read, so the count goes from 3 to "2", then "1", then
		// the empty string.
		for (int g = 0; g < 3; g++) {
			list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
			assertEquals(counts[g], AppConfig.firstRebateCount);
		}
		// Reopening a receipt already read leaves the count empty.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		assertEquals("", AppConfig.firstRebateCount);
		// The store is polled until every receipt's read field is "1".
		assertTrue(MineSession.waitFor(() -> store.table("receipts").values().stream().allMatch(r -> "1".equals(r.getString("read")))));

		// year 2015, then its February (none) and March
		pick(page, R.id.rl_spinner_left, 2);
		assertTrue(MineSession.waitFor(() -> page.adapter.getGroupCount() == 2 && "570".equals(text(page, R.id.tv_repoint_amount_month))));
		assertEquals("2015-03-20 返3.00元", group(page, 0));
		// Position 2 of the month drop-down has no receipts, so the empty view shows with zero
		// totals.
		pick(page, R.id.rl_spinner_right, 2);
		assertTrue(MineSession.waitFor(() -> page.noDataLayout.isShown()));
		assertEquals("您暂时还没有超市返利记录 0 ￥0.00", text(page, R.id.tv_error_msg) + " " + text(page, R.id.tv_repoint_amount_month)
				+ " " + text(page, R.id.tv_recash_amount_month));
		// Position 3 brings back both 2015 receipts and hides the empty view.
		pick(page, R.id.rl_spinner_right, 3);
		assertTrue(MineSession.waitFor(() -> page.adapter.getGroupCount() == 2 && !page.noDataLayout.isShown()));
	}

	@Test
	public void aReadMarkAnsweredWithoutCodeShowsTheServerError() {
		receipt("R00001", "2015-03-02 10:00:00", 0);
		// The read-mark handler answers with businessCode 0, and the page reacts with the generic
		// server-error toast.
		session.server.on("updateMyUnreadMsgCont", req -> JSON.parseObject("{\"result\":{\"businessCode\":0}}"));
		MarketRebateActivity page = Robolectric.buildActivity(MarketRebateActivity.class).setup().get();
		ExpandableListView list = page.expandableListView;
		assertTrue(MineSession.waitFor(() -> list.getCount() == 1));
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		assertTrue(MineSession.waitFor(() -> page.getString(R.string.tips_common_servererror).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void activityRebatesFromTheStandInsDataPageByPage() {
		ActivityRebateActivity page = Robolectric.buildActivity(ActivityRebateActivity.class).setup().get();
		ListView list = page.pullListView.getRefreshableView();
		// Activity rebates come only from the backend's seeded data: the first page has 2 rows and
		// 1000 points, shown as ￥10.00.
		assertTrue(MineSession.waitFor(() -> list.getCount() == 2 && "1000".equals(text(page, R.id.tv_repoint_amount))));
		assertEquals("￥10.00", text(page, R.id.tv_recash_amount));
		assertEquals("春节晒小票赢积分 返5.00元", row(list, 0, R.id.tv_vcode_product, R.id.tv_vcode_cash));
		pullUp(page.pullListView);
		assertTrue(MineSession.waitFor(() -> list.getCount() == 3));
		// Viewing the list clears the local count, and the server's count is polled through
		// repeated logins until it reports 0.
		assertEquals("", AppConfig.thirdRebateCount);
		assertTrue(MineSession.waitFor(() -> "0".equals(session.login("13800000001", "abc12345").getString("activityUnreadCont"))));
	}

	@Test
	public void exchangesOfTheUsersRechargesAndTheEmptyView() {
		recharge("RC10", "10");
		recharge("RC20", "20");
		session.login("13800000001", "abc12345");
		// Two unread recharges after login.
		assertEquals("2", AppConfig.fourthRebateCount);
		ExchangeActivity page = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
		ListView list = page.pullListView.getRefreshableView();
		// Recharges of 10 and 20 yuan give 3000 points and ￥30.00; the newer recharge of 20 is row
		// 0.
		assertTrue(MineSession.waitFor(() -> list.getCount() == 2 && "3000".equals(text(page, R.id.tv_repoint_amount))));
		assertEquals("￥30.00", text(page, R.id.tv_recash_amount));
		assertEquals("13800000001 兑换20元", row(list, 0, R.id.tv_exchane_phonenum, R.id.tv_market_cash));
		assertEquals("", AppConfig.fourthRebateCount);

		// A second user with no recharges gets the empty view and a zero total.
		session.login("13900000002", "pass6789");
		ExchangeActivity empty = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
		assertTrue(MineSession.waitFor(() -> empty.noDataLayout.isShown()));
		assertEquals("您暂时还没有兑换记录 0", text(empty, R.id.tv_error_msg) + " " + text(empty, R.id.tv_repoint_amount));
	}

	/** What the user did before: an operation posted to the stand-in as the app posts it. */
	private static void post(String url, String op, CommandInfo command) {
		// The user key comes from the login done in setUp, so this helper must run after a login.
		command.setUserkey(AppConfig.userKey);
		// JsonSealingUtil wraps the command with the operation name into the request body that is
		// posted to the URL.
		new HttpRequester().postWithLoading(url, JSON.toJSONString(JsonSealingUtil.initCommonRequJson(op, command)), false);
	}

	private static void recharge(String dataid, String yuan) {
		CommandInfo command = new CommandInfo();
		command.setCurrentmobile("13800000001");
		command.setDataid(dataid);
		command.setRechargemoney(yuan);
		// Recharges the logged-in user's number by the given amount in yuan.
		post("http://i.points.example/interface/exchange/exchange.do", "new_recharge", command);
	}

	/** A receipt the user submitted at the time with the goods of the rebate list at the positions, as TicketOperations keeps it. */
	private void receipt(String key, String time, int... goods) {
		// Each item copies the activity key, SKU key and name, file path and rebate points from
		// the backend's rebate list at that index.
		JSONArray items = new JSONArray();
		for (int i : goods) {
			JSONObject rebate = store.list("rebates").getJSONObject(i), item = new JSONObject();
			item.put("activitykey", rebate.getString("activitykey"));
			item.put("skukey", rebate.getJSONObject("skuInfo").getString("skukey"));
			item.put("skuname", rebate.getJSONObject("skuInfo").getString("skuname"));
			item.put("filepath", rebate.getString("filepath"));
			item.put("rebatepoints", rebate.getString("rebatepoints"));
			items.add(item);
		}
		JSONObject receipt = new JSONObject();
		receipt.put("userkey", "U0001");
		receipt.put("receiptskey", key);
		receipt.put("goods", items);
		// Written with status pending and no read field; such receipts are the ones login counts
		// as unread.
		receipt.put("status", "pending");
		receipt.put("submittime", time);
		// Goes straight into the store, so the app sees it only on its next request; each test
		// logs in or opens a page after seeding.
		store.table("receipts").put(key, receipt);
	}

	/** The hub's four badges, "" for a hidden one. */
	private static String badges(ListView rows) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			// getView with a null convertView builds a fresh row from the adapter's current
			// counts.
			TextView badge = rows.getAdapter().getView(i, null, rows).findViewById(R.id.mine_tv_recordnum);
			shown.add(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
		}
		return String.join(" ", shown);
	}

	private static String text(android.app.Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String row(ListView list, int position, int first, int second) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(first)).getText() + " " + ((TextView) row.findViewById(second)).getText();
	}

	private static String group(MarketRebateActivity page, int position) {
		View group = page.adapter.getGroupView(position, false, null, page.expandableListView);
		return ((TextView) group.findViewById(R.id.tv_market_date)).getText() + " " + ((TextView) group.findViewById(R.id.tv_market_cash)).getText();
	}

	/** Opens a filter's drop-down and picks the item at the position. */
	private static void pick(MarketRebateActivity page, int spinner, int position) {
		page.findViewById(spinner).performClick();
		ListView list = page.popupWindow.getContentView().findViewById(R.id.listView1);
		// The row view built by the adapter is passed in, as a real tap would hand it to the
		// listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A finger drags the list up past its end and lets go. */
	private static void pullUp(View view) {
		// From 80% of the view's height: a down event, five moves of 30 px each 20 ms apart, and
		// an up event 150 px higher at 120 ms.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f, dy = 150;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - dy * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - dy, 0));
	}
}
