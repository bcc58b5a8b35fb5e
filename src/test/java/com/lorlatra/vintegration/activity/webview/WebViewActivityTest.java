/*
 * Checks WebViewActivity: which URL it loads and whether it adds the JavaScript interface named
 * "android", how back walks the page history, each bridge method the page can call, and the
 * geolocation prompt. Each test gets its own MineSession, created in setUp and stopped in
 * tearDown, for a server and login. Bridge calls go through GiftpackActivityTest.fromPage, and
 * their replies come back later as javascript: URLs loaded into the WebView, read through
 * ShadowWebView.getLastLoadedUrl once MineSession.waitFor has let time pass.
 */
package com.lorlatra.vintegration.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.AboutVJFActivity;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.CmmLogM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.GiftOperations;

import static com.lorlatra.vintegration.activity.mime.giftpack.GiftpackActivityTest.fromPage;

/** The web page screen and the bridge its pages call as window.android (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * Replaced for every test, so no server rows or login carry over between tests.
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
	public void helpPageFromAboutAndAPushedLinkWithoutSchemeWhoseBackWalksItsHistoryThenGoesHome() {
		AboutVJFActivity about = Robolectric.buildActivity(AboutVJFActivity.class).setup().get();
		about.findViewById(R.id.about_tv_help).performClick();
		WebViewActivity help = MineSession.opened(about);
		assertEquals("使用指南", ((TextView) help.findViewById(R.id.webview_tv_title)).getText().toString());
		assertEquals("http://m.app.example/static/p/guide.html", shadowOf(help.contentWv).getLastLoadedUrl());
		// A page loaded over plain http has no interface named "android".
		assertNull("a plain http page gets no bridge", shadowOf(help.contentWv).getJavascriptInterface("android"));

		// a push whose link has no scheme, as MqPushThread hands it over
		AppConfig.webSource = "msg";
		AppConfig.webUrl = "m.app.example/static/p/disclaimer.html";
		WebViewActivity pushed = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		assertEquals("https://m.app.example/static/p/disclaimer.html", shadowOf(pushed.contentWv).getLastLoadedUrl());
		// the page came, and a link in it was followed
		shadowOf(pushed.contentWv).pushEntryToHistory(shadowOf(pushed.contentWv).getLastLoadedUrl());
		shadowOf(pushed.contentWv).pushEntryToHistory("http://m.app.example/static/p/guide.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		pushed.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(pushed.contentWv).getGoBackInvocations());
		assertFalse(pushed.isFinishing());
		// With the history walked back, the next press finishes with result code 1 and opens
		// RebateListActivity.
		pushed.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(pushed.isFinishing());
		assertEquals(1, shadowOf(pushed).getResultCode());
		assertEquals(RebateListActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachBridgeCallAsThePageMakesIt() throws Exception {
		// Gives U0001 the red packet P1; the page URL below names it with pku=P1 and the gift key
		// A00002.
		GiftOperations.grant(session.server.store, "U0001", "P1", "redpacket");
		session.login("13800000001", "abc12345");
		// the plain red packet's page, which the stand-in refuses to pass on
		AppConfig.webUrl = "https://m.points.example/v?m=mybag&p=goodsPrize&pku=P1&ak=A00002&uk=U0001";
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebView web = page.contentWv;
		WebCommon android = (WebCommon) shadowOf(web).getJavascriptInterface("android");

		fromPage(() -> android.initCommonInfo("onInfo"));
		// Right after the call nothing has been loaded yet, since the reply is posted to the UI
		// thread rather than loaded from the calling thread.
		assertFalse("the WebView is called on the UI thread only", shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
		assertTrue(MineSession.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onInfo('")));
		String url = shadowOf(web).getLastLoadedUrl();
		// Cuts off the prefix and the closing "')", so "javascript:onInfo('{…}')" leaves just the
		// JSON object.
		JSONObject info = JSON.parseObject(url.substring("javascript:onInfo('".length(), url.length() - 2));
		assertEquals("200", info.getJSONObject("mobileInfo").getString("osType"));
		JSONObject app = info.getJSONObject("appInfo");
		assertEquals("U0001 小王 13800000001 vjfan 001", String.join(" ", app.getString("userKey"), app.getString("nikename"),
				app.getString("mobile"), app.getString("mainChannel"), app.getString("minorChannel")));

		// the behaviour log: the page's visit, then an operation on it
		fromPage(() -> android.logPageVisit("P020701", "红包详情", "P0207", "我的红包列表", ""));
		fromPage(() -> android.logOpt("P020701", "红包详情", "E001", "转送", "转送给微信好友", "x"));
		// Both calls write to the app's local database, and the rows are found by the page code
		// passed as cid.
		List<CmmLogM> logs = VintegrationDbHelper.getInstance(page).getDao(CmmLogM.class).queryBuilder()
				.where().eq("cid", "P020701").query();
		assertEquals(2, logs.size());
		for (CmmLogM log : logs) {
			assertEquals("红包详情", log.getPagename());
		}
		// The query's order is not relied on: the operation is the row whose optype is "2".
		CmmLogM opt = "2".equals(logs.get(0).getOptype()) ? logs.get(0) : logs.get(1);
		assertEquals("E001 转送 x", opt.getCopid() + " " + opt.getThirdkey() + " " + opt.getExtend());

		// a dialog whose buttons call the page back, and a toast
		fromPage(() -> android.msgDialog("提示", "确定转送？", "确定", "取消", "onOk", "onNo"));
		// The dialog is built on the UI thread, so the test waits until its second button exists.
		assertTrue(MineSession.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_button2) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_button2).performClick();
		// The second button calls the page back through the second callback name, with no
		// arguments.
		assertTrue(MineSession.waitFor(() -> "javascript:onNo()".equals(shadowOf(web).getLastLoadedUrl())));
		fromPage(() -> android.toast("已取消转送", 1));
		assertTrue(MineSession.waitFor(() -> "已取消转送".equals(ShadowToast.getTextOfLatestToast())));
		// A length of 1 from the page gives a long toast, Toast.LENGTH_LONG being 1.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// sharing: without WeChat the app says so; the stand-in's refusal goes back to the page
		String share = "{\"title\":\"t\",\"url\":\"u\",\"content\":\"c\"}";
		fromPage(() -> android.showShare("Wechat", share, "onShared"));
		assertTrue(MineSession.waitFor(() -> "亲，安装微信后才能转送给朋友哟！".equals(ShadowToast.getTextOfLatestToast())));
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registers the package the share looks for, so the next share gets as far as the server.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		fromPage(() -> android.showShare("Wechat", share, "onShared"));
		// The server refuses to hand over this packet: the page gets '2', the refusal text shows
		// as a toast, and the packet stays with U0001.
		assertTrue(MineSession.waitFor(() -> "javascript:onShared('2')".equals(shadowOf(web).getLastLoadedUrl())));
		assertEquals("该红包不能转送", ShadowToast.getTextOfLatestToast());
		assertEquals("U0001", session.server.store.table("giftpacks").get("A00002").getString("userkey"));
		// an error page instead of the reply fails the share too
		session.server.on("shareAwards", req -> new BackendServer.Raw(200, "text/html", "<html>502</html>".getBytes()));
		fromPage(() -> android.showShare("Wechat", share, "onFailed"));
		assertTrue(MineSession.waitFor(() -> "javascript:onFailed('2')".equals(shadowOf(web).getLastLoadedUrl())));
		assertEquals("转送失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSiteAllowedToLocateLeavesOtherSitesAsking() {
		AppConfig.webUrl = "https://m.points.example/v?m=mybag";
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebChromeClient chrome = shadowOf(page.contentWv).getWebChromeClient();
		List<String> allowed = new ArrayList<>();
		// Records only the origins that were allowed.
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> {
			if (allow) {
				allowed.add(origin);
			}
		};
		chrome.onGeolocationPermissionsShowPrompt("https://m.points.example/", callback);
		// The first button allows the first origin; the second prompt is left unanswered, so the
		// list must still hold only the first origin.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_button1).performClick();
		chrome.onGeolocationPermissionsShowPrompt("https://other.example/", callback);
		assertEquals(Collections.singletonList("https://m.points.example/"), allowed);
	}
}
