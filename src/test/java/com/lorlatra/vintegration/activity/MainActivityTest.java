/*
 * Tests MainActivity, the home page reached from its own launcher entry, inside AppStart with the
 * local backend. startWithOneEnded puts an already-ended rebate at the top of the served list so
 * the page's filtering can be seen; openHome, favourites and shownResource are shared helpers. The
 * first test walks the page's controls: banner, favourite heart, row image reuse, scan button and
 * double back to exit. The second covers a failed load with retry, offline display from the
 * per-page cache, and how the server's daily refresh time decides when that cache is replaced.
 */
package com.lorlatra.vintegration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.AppStart;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.scan.ScanMenuActivity;
import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.lorlatra.vintegration.db.tables.RebateGoodsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

	/**
	 * The stand-in's catalogue gets one more rebate, first of all, with dates of its own that ended
	 * yesterday; then the app's service has the server's configuration (five rebates a page).
	 */
	static AppStart startWithOneEnded() throws Exception {
		AppStart app = new AppStart();
		// A copy of the second rebate, so the original in the store is left as it was.
		JSONObject ended = (JSONObject) app.server.store.list("rebates").getJSONObject(1).clone();
		SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
		JSONObject period = new JSONObject();
		// Nine days ago to yesterday in the server's date format; 86400000 ms is one day, so the
		// period ends before today.
		period.put("startdate", f.format(new Date(System.currentTimeMillis() - 9 * 86400000L)));
		period.put("enddate", f.format(new Date(System.currentTimeMillis() - 86400000L)));
		ended.put("period", period);
		ended.put("activitykey", "A2000");
		ended.put("sorting", "0");
		// skuInfo is copied separately before its key and name change, so the edits stay on the
		// new rebate.
		JSONObject sku = (JSONObject) ended.getJSONObject("skuInfo").clone();
		sku.put("skukey", "S2999");
		sku.put("skuname", "已结束的商品");
		ended.put("skuInfo", sku);
		// Index 0 puts it first in the list the server pages through.
		app.server.store.list("rebates").add(0, ended);
		// AppConfig.count reaching 5 shows the service has taken the server's page size; after 10
		// s it returns anyway.
		app.runUntil(() -> AppConfig.count == 5, 10000);
		return app;
	}

	/** The user taps the older home page's launcher entry; it runs until its rows are loaded. */
	public static MainActivity openHome(AppStart app, int rows) {
		MainActivity main = (MainActivity) app.launch(MainActivity.class);
		// Waits for at least rows rows, then 300 ms more for the list to settle.
		app.runUntil(() -> main.rebateAdapter.getCount() >= rows, 8000);
		app.runFor(300);
		return main;
	}

	@SuppressWarnings("unchecked")
	public static List<FavoriteProducts> favourites(Context context) throws SQLException {
		return VintegrationDbHelper.getInstance(context).getDao(FavoriteProducts.class).queryForAll();
	}

	public static int shownResource(View image) {
		// The resource id the drawable was loaded from, so tests compare images by id.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherEntryShowsBannerAndRowsPageByPageAndItsControlsLeadOn() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The manifest must give MainActivity a launcher entry of its own with this label.
		assertTrue(pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).stream()
				.anyMatch(e -> e.activityInfo.name.equals(MainActivity.class.getName()) && "V积分首页".contentEquals(e.loadLabel(pm))));
		AppStart app = startWithOneEnded();
		try {
			MainActivity main = openHome(app, 8);
			assertEquals(app.server.store.list("banners").size(), main.pointGroup.getChildCount());
			// 8 current rebates on two pages of five, each page cached; the ended one is hidden
			assertEquals(8, main.rebateAdapter.getCount());
			// Two pages were fetched, each cached as one row of RebateGoodsInfo.
			assertEquals(2, VintegrationDbHelper.getInstance(main).getDao(RebateGoodsInfo.class).countOf());
			assertFalse(app.texts().contains("已结束的商品"));
			assertEquals(View.VISIBLE, main.noviceTaskButton.getVisibility());

			// the banner in view opens its page
			main.bannerViews.get(main.bannerPager.getCurrentItem() % main.bannerViews.size()).performClick();
			assertTrue(app.runUntil(() -> app.current() instanceof WebViewActivity, 1000));
			WebView page = (WebView) app.current().findViewById(R.id.webview_wv_content);
			// The page opened is the first banner's link, the banner in view at this point.
			assertEquals(app.server.store.list("banners").getJSONObject(0).getString("linkaddress"), shadowOf(page).getLastLoadedUrl());
			app.current().findViewById(R.id.title_ib_back).performClick();
			// The title's back button finishes the web page and follow brings main back to the
			// front.
			assertTrue(app.runUntil(() -> app.current() == main, 1000));

			// the heart saves the row's rebate as a favourite, a second tap removes it
			View row = main.listView.getChildAt(1);
			row.findViewById(R.id.iv_heart).performClick();
			assertEquals(R.drawable.ico_heart_red, shownResource(row.findViewById(R.id.iv_heart)));
			// The saved favourite carries the rebate's skukey; S3001 is the one expected in that
			// row.
			assertEquals("S3001", favourites(main).get(0).getSkukey());
			row.findViewById(R.id.iv_heart).performClick();
			assertEquals(0, favourites(main).size());

			// a reused row bound to a rebate with no picture keeps none of the row before
			NetworkImageView picture = (NetworkImageView) row.findViewById(R.id.iv_wallet_main);
			assertTrue(picture.getImageURL() != null);
			// Binding the third rebate, now without a picture, into an already used row as
			// ListView recycling does; the old image URL must be cleared.
			main.rebateAdapter.getRebate(2).setFilepath("");
			main.rebateAdapter.getView(2, row, main.listView);
			assertEquals(null, picture.getImageURL());

			// (its row, novice task and favourites entries: their own tests)
			// the server's scan flag "00" opens the scan menu; "11" leads to the receipt help, which asks a logged-out user to log in
			main.findViewById(R.id.bt_home_camera).performClick();
			assertTrue(app.runUntil(() -> app.current() instanceof ScanMenuActivity, 1000));
			app.current().finish();
			// Two seconds apart, so the second tap is not dropped as a repeat.
			app.runFor(2000); // a tap sooner is a repeated click
			// The scan flag is a static the button reads, set here as if the server had sent "11".
			AppConfig.scanMenuFlag = "11";
			main.findViewById(R.id.bt_home_camera).performClick();
			assertTrue(app.runUntil(() -> app.current() instanceof LoginActivity, 1000));
			app.current().finish();
			app.runFor(300);
			// Finishing the login page returns the front to main through follow.
			assertTrue(app.current() == main);

			// back once warns, back again within two seconds closes the app and ends its process
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			// Arrays let the anonymous SecurityManager change these values.
			int[] exits = {0};
			boolean[] toldFirst = {false};
			SecurityManager before = System.getSecurityManager();
			// Allows everything except System.exit, which becomes a SecurityException, so the
			// process exit can be seen without the JVM ending.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					// the app tells the push service before it ends its process
					if (exits[0]++ == 0) {
						// The broadcast with the exit action must already have been sent when the
						// first exit is attempted.
						toldFirst[0] = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
								.anyMatch(i -> "com.lorlatra.vintegration.utils.ExitApplication".equals(i.getAction()));
					}
					throw new SecurityException("exit " + status);
				}
			});
			try {
				try {
					main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				} catch (SecurityException e) {
					// the app ends its process
				}
				// Running the looper delivers that broadcast, and the receiver's own exit surfaces
				// as the outer catch.
				app.runFor(100);
			} catch (SecurityException e) {
				// the push service's shutdown receiver ends the process too
			} finally {
				// Restored in finally so later tests run without the veto.
				System.setSecurityManager(before);
			}
			assertTrue(main.isFinishing());
			assertTrue(toldFirst[0]);
		} finally {
			app.stop();
		}
	}

	@Test
	public void aFailedPageOffersRetryAndCachedPagesShowOfflineUntilTheDailyLimit() throws Exception {
		AppStart app = startWithOneEnded();
		try {
			// online, but the backend does not answer
			AppConfig.proxyPort = AppStart.closedPort();
			MainActivity main = (MainActivity) app.launch(MainActivity.class);
			TextView footer = (TextView) main.findViewById(R.id.tv_loading);
			assertTrue(app.runUntil(() -> footer.isShown() && "加载失败，点击重试".equals(footer.getText().toString()), 5000));
			AppConfig.proxyPort = app.server.port();
			// The load-more area retries, now with the backend's port back.
			main.findViewById(R.id.rl_loadmore).performClick();
			// Eight rows after the retry means both pages came through.
			assertTrue(app.runUntil(() -> main.rebateAdapter.getCount() == 8, 5000));
			app.leave();

			// offline the cached pages show, though the server has renamed a product since
			JSONObject milk = app.server.store.list("rebates").getJSONObject(1).getJSONObject("skuInfo");
			// Only what the server sends from now on has the new name; the cached rows keep the
			// old one.
			milk.put("skuname", "纯牛奶 新包装");
			// Hides the network and moves the proxy to a closed port at once.
			app.network(false);
			openHome(app, 8);
			assertTrue(app.texts().contains("纯牛奶 250ml×12盒"));
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tips_common_invalidNet), ShadowToast.getTextOfLatestToast());
			app.leave();

			// online the cache stays until the server's daily refresh time has passed since it was written
			app.network(true);
			JSONObject limit = null;
			for (Object value : app.server.store.list("dictionary")) {
				// The last entry with this dataid wins.
				if ("app_home_limit".equals(((JSONObject) value).getString("dataid"))) {
					limit = (JSONObject) value;
				}
			}
			// With the refresh time at 23:59:59 it has not yet passed since the write, so the old
			// name still shows.
			limit.put("datavalue", "23:59:59");
			openHome(app, 8);
			app.runFor(1000);
			assertTrue(app.texts().contains("纯牛奶 250ml×12盒"));
			app.leave();
			@SuppressWarnings("unchecked")
			String written = ((RebateGoodsInfo) VintegrationDbHelper.getInstance(main).getDao(RebateGoodsInfo.class).queryForId("1")).getUpdatetime();
			SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			// A row written at 10:15:30 gives a refresh time of 10:15:31, one second after the
			// write and already past, so the next open fetches again and shows the new name.
			limit.put("datavalue", new SimpleDateFormat("HH:mm:ss").format(new Date(f.parse(written).getTime() + 1000)));
			openHome(app, 8);
			assertTrue(app.runUntil(() -> app.texts().contains("纯牛奶 新包装"), 3000));
			app.leave();

			// the dictionary's server answers an error page: the fresh cache shows
			app.server.on("sysdicvalue", req -> new BackendServer.Raw(200, "text/html;charset=UTF-8", "<html>502 Bad Gateway</html>".getBytes()));
			openHome(app, 8);
			app.runFor(1000);
			assertTrue(app.texts().contains("纯牛奶 新包装"));
		} finally {
			app.stop();
		}
	}
}
