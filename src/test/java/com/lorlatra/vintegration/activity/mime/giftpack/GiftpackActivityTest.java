/*
 * Tests the red-packet list and its detail pages against the session's server. The page size is
 * cut to three through the static AppConfig.count, which setUp saves and tearDown restores so
 * later tests see the old value. The list loads page by page until the server has no more, which
 * the no-more toast shows. Its adapter always holds one item beyond the packs, which is why counts
 * subtract one. A usable pack opens a WebViewActivity for result; when the page's share succeeds
 * through the javascript bridge, the pack leaves the user and the result on return reloads the
 * list. Offline, the list keeps the packs from its last load, and an empty answer clears them and
 * shows the empty state.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.webview.WebCommon;
import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.biz.mine.HomeInfoActivity;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.GiftOperations;
import backend.Store;

/** My red packets, opened from the mine page, and a pack's detail page (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class GiftpackActivityTest {

	private MineSession session;
	private Store store;
	private Map<String, JSONObject> packs;
	/**
	 * The AppConfig.count in force before the test, put back in tearDown.
	 */
	private int count;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
		store = session.server.store;
		packs = store.table("giftpacks");
		count = AppConfig.count;
		// With three per page, four packs take two pages and the second one is short.
		AppConfig.count = 3;
	}

	@After
	public void tearDown() {
		AppConfig.count = count;
		session.stop();
	}

	@Test
	public void packsPageByPageOpenTheDetailWhoseShareTakesThePackAwayOnReturn() throws Exception {
		// a scanned red-packet code gave three packs, then one more came
		GiftOperations.grant(store, "U0001", null, "redpacket");
		GiftOperations.grant(store, "U0001", null, "register");
		session.login("13800000001", "abc12345");
		HomeInfoActivity mine = Robolectric.buildActivity(HomeInfoActivity.class).setup().get();
		mine.findViewById(R.id.mine_tv_giftpack).performClick();
		GiftpackActivity page = MineSession.opened(mine);

		// page 1 of three, page 2 with the last one, then the stand-in has no more
		assertTrue(MineSession.waitFor(() -> page.listView.getAdapter().getCount() == 5
				&& page.getString(R.string.tips_common_nomore).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("我的红包", text(page, R.id.title_tv_title));
		// The expected name and state text of each row, in listed order: the third pack is already
		// taken and the fourth is a goods prize not yet exchanged.
		String[][] rows = {{"新人专享5元话费券", "未使用"}, {"10元话费券", "未使用"}, {"5V积分红包", "已领取"}, {"精美保温杯", "未兑换"}};
		for (int i = 0; i < rows.length; i++) {
			View row = page.listView.getChildAt(i);
			assertEquals(rows[i][0], text(row, R.id.tv_gift_name));
			assertEquals(rows[i][1], text(row, R.id.btn_exchange));
		}
		// The goods prize shows its stored expdate with a suffix, while the taken pack at index 2
		// hides its date.
		assertEquals(packs.get("A00001").getString("expdate") + " 过期", text(page.listView.getChildAt(3), R.id.tv_date));
		assertFalse(page.listView.getChildAt(2).findViewById(R.id.tv_date).isShown());

		// the goods prize opens its page with its keys
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat());
		// Position and id 3 pick the goods prize.
		page.listView.performItemClick(page.listView.getChildAt(3), 3, 3);
		// Peeked, not taken, so the same request can be answered after the back press.
		Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
		WebViewActivity detail = MineSession.opened(page);
		WebView web = detail.findViewById(R.id.webview_wv_content);
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL carries the pack's presentkey, its key A00001, the user key U0001 and the rule
		// GR01. startsWith lets further parameters follow.
		assertTrue(url, url.startsWith("https://m.points.example/v?m=mybag&p=goodsPrize&pku=" + packs.get("A00001").getString("presentkey") + "&ak=A00001&uk=U0001&rule=GR01"));
		assertEquals("红包详情", text(detail, R.id.webview_tv_title));

		// the page shares it to a friend through the app
		WebCommon android = (WebCommon) shadowOf(web).getJavascriptInterface("android");
		// The share arguments are JSON with URL-encoded fields, and onShared is the callback the
		// page names. fromPage makes the call off the main thread, as a page's call arrives.
		fromPage(() -> android.showShare("Wechat", "{\"title\":\"%E7%BA%A2%E5%8C%85\",\"url\":\"http%3A%2F%2Fm.points.example%2Fv\",\"content\":\"x\"}", "onShared"));
		// Success is reported back to the page by loading javascript:onShared('1').
		assertTrue(MineSession.waitFor(() -> "javascript:onShared('1')".equals(shadowOf(web).getLastLoadedUrl())));
		assertEquals("转送成功", ShadowToast.getTextOfLatestToast());
		// The pack's userkey is blanked, so it no longer belongs to U0001.
		assertEquals("", packs.get("A00001").getString("userkey"));

		// back on the list, it is reloaded without the shared pack
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		shadowOf(page).receiveResult(request, shadowOf(detail).getResultCode(), null);
		// The reload leaves three packs plus the extra item.
		assertTrue(MineSession.waitFor(() -> page.listView.getAdapter().getCount() == 4));
	}

	@Test
	public void expiredAndPlainPacksStayShutOfflineKeepsTheCachedOnesNoneShowsTheEmptyState() {
		GiftOperations.grant(store, "U0001", null, "redpacket");
		// Backdating A00003 makes it expired; it lists first.
		packs.get("A00003").put("expdate", "2001-01-01");
		session.login("13800000001", "abc12345");
		GiftpackActivity page = Robolectric.buildActivity(GiftpackActivity.class).setup().get();
		assertTrue(MineSession.waitFor(() -> page.listView.getChildCount() == 4
				&& page.getString(R.string.tips_common_nomore).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("已过期", text(page.listView.getChildAt(0), R.id.btn_exchange));
		// Neither the expired first row nor the plain second row opens anything.
		for (int i = 0; i < 2; i++) {
			page.listView.performItemClick(page.listView.getChildAt(i), i, i);
			assertNull(shadowOf(page).getNextStartedActivity());
		}

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// A null active network reads as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		GiftpackActivity offline = Robolectric.buildActivity(GiftpackActivity.class).setup().get();
		// The offline page shows the three packs from the earlier load, along with the no-network
		// toast.
		assertEquals(3, offline.listView.getAdapter().getCount() - 1);
		assertEquals(offline.getString(R.string.tips_common_invalidNet), ShadowToast.getTextOfLatestToast());
		// The network is restored for the pages that follow.
		shadowOf(manager).setActiveNetworkInfo(network);

		// the stand-in has none left: the cached ones go and the empty state shows
		packs.clear();
		GiftpackActivity gone = Robolectric.buildActivity(GiftpackActivity.class).setup().get();
		assertTrue(MineSession.waitFor(() -> gone.findViewById(R.id.ll_redpack_nodata).isShown()));
		// Only the adapter's extra item is left.
		assertEquals(0, gone.listView.getAdapter().getCount() - 1);

		// The second account has no packs at all, so the empty state shows its message.
		session.login("13900000002", "pass6789");
		GiftpackActivity none = Robolectric.buildActivity(GiftpackActivity.class).setup().get();
		assertTrue(MineSession.waitFor(() -> none.findViewById(R.id.ll_redpack_nodata).isShown()));
		assertEquals("暂无红包记录\n赶快去抢红包吧", text(none, R.id.tv_error_msg));
	}

	@Test
	public void giftDetailShowsThePageOfItsUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class).putExtra("url", session.server.url("v?ak=A1"));
		GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
		// The url extra is the page loaded, unchanged.
		assertEquals(session.server.url("v?ak=A1"), shadowOf((WebView) detail.findViewById(R.id.wb_gift_list)).getLastLoadedUrl());
		assertEquals("红包详情", text(detail, R.id.title_tv_title));
	}

	/** Runs a call as the page makes it: on the WebView's bridge thread. */
	public static void fromPage(Runnable call) throws InterruptedException {
		// A thread with its own looper runs the posted call. quitSafely still runs what was
		// already posted, and join waits for that, so the call has finished when fromPage returns.
		HandlerThread bridge = new HandlerThread("JavaBridge");
		bridge.start();
		new Handler(bridge.getLooper()).post(call);
		bridge.quitSafely();
		bridge.join();
	}

	private static PackageInfo wechat() {
		PackageInfo info = new PackageInfo();
		// Only the package name is set, which is all the check below needs.
		info.packageName = "com.tencent.mm";
		return info;
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	private static String text(Activity in, int id) {
		// Searching from the decor view also reaches the title bar.
		return text(in.getWindow().getDecorView(), id);
	}
}
