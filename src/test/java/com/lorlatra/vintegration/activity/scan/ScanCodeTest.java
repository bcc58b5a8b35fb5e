/*
 * Tests the scan menu, typed-code entry, the product page it opens and the red-packet share,
 * against a BackendServer reached through AppConfig's proxy settings. Each test starts with
 * startLoggedIn, which other tests may also call, and stops the server afterwards. Activities the
 * app starts are captured with nextStarted and built by open, so each step runs the activity the
 * app actually asked for. Points, scan records and presents are read back from the backend store
 * to show that a code is credited only once.
 */
package com.lorlatra.vintegration.activity.scan;

import static com.lorlatra.vintegration.biz.mine.MineSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.rebate.VCodeActivity;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.thirdplugin.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;

/** The scan menu, typed codes, the scanned product page and its red-packet share (issue 15). */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

	private BackendServer server;

	@Before
	public void setUp() throws IOException {
		server = startLoggedIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The stand-in up, the app pointed at it, and U0001 logged in as the app saves a login. */
	public static BackendServer startLoggedIn() throws IOException {
		BackendServer server = new BackendServer().start();
		// Pointing the app's proxy at the local server routes its requests there.
		AppConfig.proxyHost = "127.0.0.1";
		AppConfig.proxyPort = server.port();
		// Cleared so that no scan result kept in this static field by an earlier test carries
		// over.
		AppConfig.scanGoods = null;
		// Saves U0001's stored record as the app's login.
		LoginActivity.saveLoginInfo(RuntimeEnvironment.getApplication(), server.store.table("users").get("U0001"), true);
		return server;
	}

	/** The activity the app starts next, once its tasks have run. */
	public static Intent nextStarted() throws InterruptedException {
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent; the started[0] != null check
		// stops a later poll from taking a second intent off the queue.
		waitFor(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	private static <T extends Activity> T open(Intent intent, Class<T> type) {
		// Fails early if the app started a different activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types the code and confirms; the product page the app opens for it. */
	private ScanProductActivity type(ScanWriteSelfAct write, String code) throws InterruptedException {
		((EditText) write.findViewById(R.id.editText1)).setText(code);
		write.findViewById(R.id.btn_sure).performClick();
		// The product page is the next activity the app starts after the code is confirmed.
		return open(nextStarted(), ScanProductActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String integration() {
		// The user's points as the backend stores them.
		return server.store.table("users").get("U0001").getString("integration");
	}

	@Test
	public void menuOffersTheEntriesTheFlagAllows() throws Exception {
		AppConfig.scanMenuFlag = "01"; // F005: camera scan shown, typing hidden
		ScanMenuActivity menu = Robolectric.buildActivity(ScanMenuActivity.class).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.scan_tv_vcode).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.scan_tv_handcode).getVisibility());
		menu.findViewById(R.id.scan_tv_vcode).performClick();
		assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The menu finishes itself once the scanner is started.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void typedCodesAreCreditedOnceAndUsedOrUnknownOnesShowTheirMessage() throws Exception {
		ScanWriteSelfAct write = Robolectric.buildActivity(ScanWriteSelfAct.class).setup().get();
		((EditText) write.findViewById(R.id.editText1)).setText("  ");
		// A code of only spaces is refused with a toast.
		write.findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入字符码", ShadowToast.getTextOfLatestToast());

		ScanProductActivity product = type(write, "VC3002B2");
		assertEquals("原味酸奶 200g×6杯", text(product, R.id.scan_tv_proname));
		assertEquals("1.20元", text(product, R.id.scan_tv_price));
		assertEquals(" (120V积分)", text(product, R.id.scan_tv_vpoint));
		assertEquals("恭喜您获得120V积分，已存入个人账户", text(product, R.id.scan_tv_msg2));
		assertEquals("继续输入", text(product, R.id.scan_product_detail_scan_continue));
		// 120 points are credited, taking the stored total from 5000 to 5120, and the scans table
		// records the code against U0001.
		assertEquals("5120", integration());
		JSONObject scan = server.store.table("scans").get("VC3002B2");
		assertEquals("U0001", scan.getString("userkey"));
		assertEquals(120, scan.getIntValue("points"));

		// "continue" types again: the same code is used, and a wrong one is unknown
		product.findViewById(R.id.scan_product_detail_scan_continue).performClick();
		// Continue opens the entry page again; the same code is reported as used and the total
		// stays at 5120.
		product = type(open(nextStarted(), ScanWriteSelfAct.class), "VC3002B2");
		assertEquals(View.GONE, product.findViewById(R.id.scan_rl_pro).getVisibility());
		assertEquals("该码已被使用", text(product, R.id.scan_tv_msg1));
		assertEquals("5120", integration());

		product.findViewById(R.id.scan_product_detail_scan_continue).performClick();
		product = type(open(nextStarted(), ScanWriteSelfAct.class), "VC0000X9");
		assertEquals(View.GONE, product.findViewById(R.id.scan_rl_pro).getVisibility());
		assertEquals("您输入的码不存在，请核对后重新输入", text(product, R.id.scan_tv_msg1));
		// The unknown code adds no scan record, so only VC3002B2's remains.
		assertEquals(1, server.store.table("scans").size());

		// "看积分" opens the scanned-code records
		product.findViewById(R.id.scan_product_detail_check_credit).performClick();
		assertEquals(VCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void redPacketIsSharedWithTheProductsTitleAndLinkAndSentOn() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Installing a package with this name makes the share menu show its moments entry.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

		ScanProductActivity product = type(Robolectric.buildActivity(ScanWriteSelfAct.class).setup().get(), "VC3006R1");
		assertEquals(View.VISIBLE, product.findViewById(R.id.scan_rl_redpacket).getVisibility());
		assertEquals("恭喜您获得200V积分，已存入个人账户", text(product, R.id.scan_tv_tips1));
		assertEquals("再送您一个红包，分享给好友一起领", text(product, R.id.scan_tv_tips2));
		// This code credits 200 points, 5000 to 5200, and creates a present in the store.
		assertEquals("5200", integration());

		product.findViewById(R.id.scan_bt_share).performClick();
		Intent intent = nextStarted();
		assertEquals("东北大米 5kg 返积分", intent.getStringExtra("ShareMenu_title"));
		JSONObject present = server.store.table("presents").values().iterator().next();
		// The share link ends with the present's key.
		assertTrue(intent.getStringExtra("ShareMenu_url").endsWith("=" + present.getString("presentkey")));
		ShareMenuActivity share = open(intent, ShareMenuActivity.class);
		assertEquals(View.VISIBLE, share.findViewById(R.id.share_tv_moments).getVisibility());
		// The present stays unsent until a share entry is tapped.
		assertFalse(present.getBooleanValue("sent"));

		share.findViewById(R.id.share_tv_moments).performClick();
		// present is the object held in the store, so polling it sees the backend mark it sent
		// while the share page finishes.
		assertTrue(waitFor(() -> present.getBooleanValue("sent") && share.isFinishing()));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
