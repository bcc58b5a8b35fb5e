/*
 * Opens a rebate's detail page from the home list of a fully started AppStart and checks what it
 * shows, then that it closes on the back key and on a swipe from the left edge. The first rebate
 * gets a remark before the app runs, so its title carries that remark in parentheses. AppStart is
 * stopped in a finally block, so its server and threads end even when an assertion fails.
 */
package com.lorlatra.vintegration.activity.wallet.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.AppStart;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.MainActivity;
import com.lorlatra.vintegration.activity.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletDetailActivityTest {

	@Test
	public void showsTheRowsRebateAndClosesOnBackOrASwipeFromTheLeftEdge() throws Exception {
		AppStart app = new AppStart();
		try {
			// Changed before runFor starts the app, so the rows the app loads already carry the
			// remark.
			app.server.store.list("rebates").getJSONObject(0).put("remarks", "每人限一份");
			app.runFor(1000);
			MainActivity main = MainActivityTest.openHome(app, 8);
			ListView rows = (ListView) main.findViewById(R.id.lv_walletmain_product);
			JSONObject period = app.server.store.period();

			// Passes the row's view, position and id as a real tap on the list would.
			rows.performItemClick(rows.getChildAt(1), 1, 1);
			assertTrue(app.runUntil(() -> app.current() instanceof WalletDetailActivity, 1000));
			WalletDetailActivity detail = (WalletDetailActivity) app.current();
			List<String> texts = app.texts();
			assertTrue(texts.toString(), texts.containsAll(Arrays.asList("返利详情", "纯牛奶 250ml×12盒 (每人限一份)",
					"活动日期: " + period.getString("startdate") + "—" + period.getString("enddate"), "1.50元", "超市返利",
					"不限", "1/期/人", "购买纯牛奶 250ml×12盒，凭小票返150 V积分")));
			String image = ((NetworkImageView) detail.findViewById(R.id.iv_banner)).getImageURL();
			// The banner is loaded from the local server's host, with any port, and names this
			// product's detail image.
			assertTrue(image, image.startsWith("http://127.0.0.1:") && image.endsWith("s3001_detail.png"));
			detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The back key finishes the detail page, so the home activity becomes current again.
			assertTrue(app.runUntil(() -> app.current() == main, 1000));

			// an integral-code rebate has no per-person limit; a swipe right from the left edge closes it
			rows.performItemClick(rows.getChildAt(2), 2, 2);
			assertTrue(app.runUntil(() -> app.current() instanceof WalletDetailActivity, 1000));
			assertTrue(app.texts().contains("积分码返利"));
			// The per-person limit row is hidden for this kind of rebate.
			assertEquals(View.GONE, app.current().findViewById(R.id.ll_rebatelimit).getVisibility());
			View root = app.current().getWindow().getDecorView();
			// With a width of 720, "to" is 576, so the finger goes from x 10 to 576 in five moves
			// of about 113 px, at half the height.
			float y = root.getHeight() / 2f, to = root.getWidth() * 0.8f;
			long t = SystemClock.uptimeMillis();
			app.current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			for (int i = 1; i <= 5; i++) {
				app.current().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + (to - 10) * i / 5, y, 0));
			}
			// No ACTION_UP is sent: the detail page must close during the moves alone.
			assertTrue(app.runUntil(() -> app.current() == main, 1000));
		} finally {
			app.stop();
		}
	}
}
