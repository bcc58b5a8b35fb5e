/*
 * Tests the home rebate list through AppStart and its BackendServer: the banner carousel and its
 * links, paging to the end, the category filter, the error footer and offline cache, favourites by
 * star and heart tab, refresh on resume after server changes, the title-bar entries and the
 * back-twice exit. shown reads what the adapter lists and served reads the server's catalogue for
 * comparison. row scrolls a rebate into layout, touch sends a real down/up pair for views that act
 * on lift, and chooseCategory opens the category menu. setUp marks the guide as seen and clears
 * the scan-menu flag, and tearDown logs out, clears the novice status and stops AppStart, because
 * this state is static or stored and shared by all tests.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.AppStart;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.novicetask.NoviceTaskActivity;
import com.lorlatra.vintegration.activity.scan.ScanMenuActivity;
import com.lorlatra.vintegration.activity.ticket.TicketExplanActivity;
import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.biz.mine.HomeInfoActivity;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RebateListActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private AppStart app;
	/**
	 * Set by each test from startToHome.
	 */
	private RebateListActivity home;

	@Before
	public void setUp() throws Exception {
		app = new AppStart();
		// the guide was seen on an earlier start
		PrefsUtil.putValue(ctx, "ShowGuideBln", false);
		// Cleared so the scan-menu choice comes from the server reply rather than from a value
		// left by another test.
		AppConfig.scanMenuFlag = null;
	}

	@After
	public void tearDown() {
		LoginActivity.clearLoginInfo(ctx);
		AppConfig.noviceTaskStatus = null;
		app.stop();
	}

	/** Names of the catalogue's rebates in one category ("" all), in the server's order. */
	private List<String> served(String category) {
		List<String> names = new ArrayList<>();
		// Walks the rebates in store order; an empty category matches every rebate.
		for (Object r : app.server.store.list("rebates")) {
			JSONObject sku = ((JSONObject) r).getJSONObject("skuInfo");
			if (category.isEmpty() || category.equals(sku.getString("categorykey")))
				names.add(sku.getString("skuname"));
		}
		return names;
	}

	/** Names of the rows the list shows. */
	private List<String> shown() {
		List<String> names = new ArrayList<>();
		// Item 0 is skipped; the rebates follow from item 1.
		for (int i = 1; i < home.rebateAdapter.getCount(); i++)
			names.add(((RebateList) home.rebateAdapter.getItem(i)).getSkuInfo().getSkuname());
		return names;
	}

	/** The row of the i-th rebate on the screen (the list holds the banner and the tab bar above). */
	private View row(int i) {
		home.rebateListView.setSelection(i + 2);
		// runFor lets the list lay out before the child lookup, and the child index is then taken
		// relative to the first visible position.
		app.runFor(100);
		return home.rebateListView.getChildAt(i + 2 - home.rebateListView.getFirstVisiblePosition());
	}

	/** A finger taps the view (the tabs act when it lifts). */
	private void touch(View tab) {
		// Both events take the current uptime as their down time; the up event 50 ms later
		// completes the tap.
		long t = SystemClock.uptimeMillis();
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs 100 ms so the tab's response has finished before the caller checks it.
		app.runFor(100);
	}

	private void chooseCategory(int index) {
		// Touching the type tab opens the category panel, which is asserted visible before a
		// choice is made.
		touch(home.rebateTypeLayout);
		assertEquals(View.VISIBLE, home.typeContentLayout.getVisibility());
		ListView menu = (ListView) home.findViewById(R.id.rebatelist_lv_type);
		// The row view is built from the menu's adapter so the click carries a real view; index is
		// passed as both the position and the id.
		menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The first banner opens its link in a web screen. Then, while another screen covers the list,
	 * 5.5 s pass with the carousel unmoved; after returning, another 5.5 s advance it one page and
	 * enable the matching dot.
	 */
	@Test
	public void bannersShowATapOpensTheLinkedPageAndTheyAdvanceOnlyWhileShown() {
		home = app.startToHome();
		JSONArray banners = app.server.store.list("banners");
		// One indicator dot per banner served.
		assertEquals(banners.size(), home.pointLayout.getChildCount());
		// the first banner links to a page
		((BannerPagerAdapter) home.bannerPager.getAdapter()).views.get(0).performClick();
		assertTrue(app.runUntil(() -> app.current() instanceof WebViewActivity, 3000));
		assertTrue(app.texts().contains("活动详情"));
		WebView web = (WebView) app.current().findViewById(R.id.webview_wv_content);
		assertEquals(banners.getJSONObject(0).getString("linkaddress"), shadowOf(web).getLastLoadedUrl());
		app.current().findViewById(R.id.title_ib_back).performClick();
		assertTrue(app.runUntil(() -> app.current() == home, 3000));

		// leaving again at once: the carousel rests while the list is not shown
		home.rebateListView.performItemClick(row(0), 2, 0);
		assertTrue(app.runUntil(() -> app.current() != home, 3000));
		int page = home.bannerPager.getCurrentItem();
		// 5500 ms is long enough for a page change while the carousel runs, as the check after
		// returning shows.
		app.runFor(5500);
		assertEquals(page, home.bannerPager.getCurrentItem());
		app.current().findViewById(R.id.title_ib_back).performClick();
		assertTrue(app.runUntil(() -> app.current() == home, 3000));
		app.runFor(5500);
		assertEquals(page + 1, home.bannerPager.getCurrentItem());
		// The dot index wraps by the banner count; for example, with 3 banners and page 2, dot (2
		// + 1) % 3 = 0 is enabled.
		assertTrue(home.pointLayout.getChildAt((page + 1) % banners.size()).isEnabled());
	}

	@Test
	public void rowsPageToTheLastAndACategoryListsItsOwnAndTheCacheServesOffline() {
		home = app.startToHome();
		// the list's end in view asks for the next page (the stand-in serves five a page), up to the last
		home.rebateListView.setSelection(home.rebateAdapter.getCount());
		assertTrue(app.runUntil(() -> shown().equals(served("")), 5000));
		// Scrolling past the end again, with every page already loaded, brings the no-more toast.
		home.rebateListView.setSelection(home.rebateAdapter.getCount() + 1);
		assertTrue(app.runUntil(() -> ctx.getString(R.string.tips_common_nomore).equals(ShadowToast.getTextOfLatestToast()), 3000));
		View first = row(0);
		assertEquals("纯牛奶 250ml×12盒", text(first, R.id.rebate_tv_title));
		assertEquals("1.50", text(first, R.id.rebate_tv_price));
		assertEquals("(150V积分)", text(first, R.id.rebate_tv_vnum));
		assertEquals("每人每期返1份", text(first, R.id.rebate_tv_limit));
		assertTrue(((NetworkImageView) first.findViewById(R.id.rebate_iv_ico)).getImageURL().endsWith("/s3001.png"));
		// The first rebate has no type badge; the second one has.
		assertEquals(View.GONE, first.findViewById(R.id.rebate_iv_type).getVisibility());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.rebate_iv_type).getVisibility());

		// Menu index 2 is the category named in the next assertion, stored under key 0002.
		chooseCategory(2);
		assertEquals("休闲零食", home.rebateTypeText.getText().toString());
		assertTrue(app.runUntil(() -> shown().equals(served("0002")), 3000));
		// an error page instead of the list: the footer offers a retry
		app.server.on("rebateReceiptsActivity/index.do#combinereceiptscodelist",
				req -> new BackendServer.Raw(200, "text/html;charset=UTF-8", "<html>系统维护中</html>".getBytes(StandardCharsets.UTF_8)));
		// Page 2 of category 0002, five per page, is requested directly and gets the HTML reply;
		// the footer, the list's last item, then shows the retry text.
		home.rebateRepository.requestRebateList("0002", 2, 5);
		ListView list = home.rebateListView;
		assertTrue(app.runUntil(() -> "加载失败，点击重试".equals(text(list.getAdapter().getView(list.getCount() - 1, null, list), R.id.tv_loading)), 3000));

		// With no active network, choosing the all-categories entry is served from the cache.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		chooseCategory(0);
		app.runFor(300);
		// Same names and same count, but their order is not compared.
		assertEquals(new HashSet<>(served("")), new HashSet<>(shown()));
		assertEquals(served("").size(), shown().size());
	}

	@Test
	public void starsKeepFavouritesTheHeartTabListsAndRemovesThem() {
		home = app.startToHome();
		row(0).findViewById(R.id.rebate_iv_star).performClick();
		// Idling the main looper starts the heart animation before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// the tab bar floats over the scrolled list; its heart swells
		assertSame(home.starAnimation, home.heartRebateFloatIcon.getAnimation());
		row(1).findViewById(R.id.rebate_iv_star).performClick();
		row(2).findViewById(R.id.rebate_iv_star).performClick();
		// A second click on the same star unmarks it, leaving rows 0 and 1 as favourites worth
		// 1.50 + 1.20 = 2.70.
		row(2).findViewById(R.id.rebate_iv_star).performClick();
		app.runFor(100);
		assertEquals("￥2.70", home.heartRebateNum.getText().toString());
		assertEquals(Boolean.TRUE, row(1).findViewById(R.id.rebate_iv_star).getTag());
		assertEquals(Boolean.FALSE, row(2).findViewById(R.id.rebate_iv_star).getTag());

		// The floating heart tab lists only the favourites, in server order.
		touch(home.findViewById(R.id.rebatelist_rl_heartrebate_float));
		assertEquals(served("").subList(0, 2), shown());
		// Unstarring inside the heart tab removes the row at once, and the total drops from 2.70
		// to 1.20.
		row(0).findViewById(R.id.rebate_iv_star).performClick();
		app.runFor(100);
		assertEquals(served("").subList(1, 2), shown());
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("￥1.20", home.heartRebateNum.getText().toString());
		// a page that arrives meanwhile does not replace the favourites
		home.rebateRepository.requestRebateList("", 1, 5);
		app.runFor(1000);
		assertEquals(served("").subList(1, 2), shown());
	}

	@Test
	public void aResumeAfterTheServerChangedRefreshesTypesListAndFavourites() {
		home = app.startToHome();
		row(0).findViewById(R.id.rebate_iv_star).performClick();
		JSONObject category = new JSONObject();
		category.put("categorykey", "0005");
		category.put("classifyname", "母婴用品");
		// While the user is elsewhere, the server gains a category and the first rebate's points
		// change to 200; the type menu then counts 6 items.
		app.server.store.list("categories").add(category);
		app.server.store.list("rebates").getJSONObject(0).put("rebatepoints", "200");

		// the user looks at a row and comes back
		home.rebateListView.performItemClick(row(1), 3, 0);
		assertTrue(app.runUntil(() -> !(app.current() instanceof RebateListActivity), 3000));
		app.current().findViewById(R.id.title_ib_back).performClick();
		// The favourite total becomes 2.00 because the starred first rebate now has 200 points;
		// 150 points showed as 1.50.
		assertTrue(app.runUntil(() -> "￥2.00".equals(home.heartRebateNum.getText().toString()), 5000));
		assertEquals(6, ((ListView) home.findViewById(R.id.rebatelist_lv_type)).getAdapter().getCount());
		assertEquals("2.00", text(row(0), R.id.rebate_tv_price));

		// the favourite's row reused for a rebate without its SKU info keeps neither its title nor its star
		((RebateList) home.rebateAdapter.getItem(2)).setSkuInfo(null);
		// Passing row(0) as the convert view reuses the favourite's row for adapter item 2, whose
		// SKU info is now null.
		View reused = home.rebateAdapter.getView(2, row(0), home.rebateListView);
		assertEquals("", text(reused, R.id.rebate_tv_title));
		assertEquals(Boolean.FALSE, reused.findViewById(R.id.rebate_iv_star).getTag());
		// Clicking the star on a row with no SKU info; nothing is asserted after the click.
		reused.findViewById(R.id.rebate_iv_star).performClick();
	}

	@Test
	public void titleAndNoviceRowOpenTheirScreensAndBackAsksOnceMore() {
		JSONObject user = app.server.store.table("users").get("U0001");
		// Saves the first seeded user as logged in before startup, so the novice row is shown.
		LoginActivity.saveLoginInfo(ctx, user, true);
		home = app.startToHome();
		assertEquals(View.VISIBLE, home.noviceLayout.getVisibility());
		home.noviceLayout.performClick();
		// Each check takes the started intent off the queue, so the next check sees only the next
		// start.
		assertEquals(NoviceTaskActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rebatelist_iv_person).performClick();
		assertEquals(HomeInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// the stand-in's F005 "00": the scan menu with all three entries, its receipt entry the receipt help
		home.findViewById(R.id.rebatelist_rl_camera).performClick();
		Intent menu = shadowOf(home).getNextStartedActivity();
		assertEquals(ScanMenuActivity.class.getName(), menu.getComponent().getClassName());
		// Builds the scan menu from the captured intent in order to check its entries.
		ScanMenuActivity scan = Robolectric.buildActivity(ScanMenuActivity.class, menu).setup().get();
		for (int entry : new int[] { R.id.scan_tv_ticket, R.id.scan_tv_vcode, R.id.scan_tv_handcode }) {
			assertEquals(View.VISIBLE, scan.findViewById(entry).getVisibility());
		}
		scan.findViewById(R.id.scan_tv_ticket).performClick();
		assertEquals(TicketExplanActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
		// F005 "11": straight to the receipt help
		AppConfig.scanMenuFlag = "11";
		home.findViewById(R.id.rebatelist_rl_camera).performClick();
		assertEquals(TicketExplanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// the banner header and the list's footer are no rows
		home.rebateListView.performItemClick(null, 0, 0);
		home.rebateListView.performItemClick(null, home.rebateListView.getCount() - 1, 0);
		assertNull(shadowOf(home).getNextStartedActivity());

		// once the task is done the banners' reply hides the row, and it stays hidden across the tabs
		user.put("novicedone", true);
		home.rebateRepository.getBanners(false);
		assertTrue(app.runUntil(() -> home.noviceLayout.getVisibility() == View.GONE, 3000));
		// Switching to the heart tab and back to the type tab must not bring the row back.
		touch(home.findViewById(R.id.rebatelist_rl_heartrebate_float));
		touch(home.rebateTypeLayout);
		assertEquals(View.GONE, home.noviceLayout.getVisibility());

		// A single back press only shows the exit prompt, and the activity keeps running.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
