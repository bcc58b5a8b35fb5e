/*
 * Exercises the rebate detail screen opened from the home list through AppStart, which runs the
 * app against a BackendServer and tracks the current activity. Without WeChat installed, the share
 * button is hidden. With it, the detail shows the row's data, its heart marks a favourite that the
 * home list reflects on return, and sharing goes through the share menu. open scrolls the home
 * list so the wanted row is laid out before clicking it.
 */
package com.lorlatra.vintegration.biz.rebatedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.AppStart;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.scan.ShareMenuActivity;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;
import com.lorlatra.vintegration.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RebateDetailActivityTest {

	/**
	 * Used for preferences and the package manager.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Created at the start of the test and stopped in finally.
	 */
	private AppStart app;

	/** Opens the detail of the i-th row of the home list. */
	private RebateDetailActivity open(RebateListActivity home, int i) {
		ListView list = (ListView) home.findViewById(R.id.rebatelist_lv_rebate);
		// Rebate i sits at list position i + 2, below the banner and the tab bar; selecting it and
		// running 100 ms lays that row out.
		list.setSelection(i + 2);
		app.runFor(100);
		// getChildAt counts visible children, so the first visible position is subtracted. For
		// example, with i = 4 and first visible position 5, child 1 is clicked.
		list.performItemClick(list.getChildAt(i + 2 - list.getFirstVisiblePosition()), i + 2, 0);
		// Fails unless the detail becomes current within 3000 ms.
		assertTrue(app.runUntil(() -> app.current() instanceof RebateDetailActivity, 3000));
		return (RebateDetailActivity) app.current();
	}

	@Test
	public void detailShowsTheRowItsHeartReachesTheListAndItSharesToWechat() throws Exception {
		app = new AppStart();
		try {
			// With the guide marked as seen, startup goes straight to the list.
			PrefsUtil.putValue(ctx, "ShowGuideBln", false);
			// Clears any share error left behind, so the share below completes.
			ShareSDK.shareError = null;
			RebateListActivity home = app.startToHome();
			// without WeChat there is no share button
			RebateDetailActivity detail = open(home, 4);
			assertEquals(View.GONE, detail.findViewById(R.id.rebatedetail_ib_share).getVisibility());
			detail.findViewById(R.id.title_ib_back).performClick();
			assertTrue(app.runUntil(() -> app.current() == home, 3000));

			PackageInfo wechat = new PackageInfo();
			wechat.packageName = "com.tencent.mm";
			shadowOf(ctx.getPackageManager()).installPackage(wechat);
			// With WeChat installed and this preference set to "1", the detail shows its share
			// button.
			PrefsUtil.putValue(ctx, "ifdisplay_wechat_unionlogin", "1");
			detail = open(home, 4);
			// The expected date text is built from the server's own period, so the check follows
			// whatever period it serves.
			JSONObject period = app.server.store.period();
			assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("混合坚果 750g", "6900000003005", "积分码返利",
					"3.00元(300V积分)", "500", "活动日期: " + period.getString("startdate") + "—" + period.getString("enddate"))));
			assertTrue(((NetworkImageView) detail.findViewById(R.id.rebatedetail_iv_banner)).getImageURL().endsWith("/s3005_detail.png"));

			// The toast is checked right after the click, with no wait.
			detail.findViewById(R.id.rebatedetail_ib_heart).performClick();
			assertEquals("已加入心仪商品", ShadowToast.getTextOfLatestToast());
			detail.findViewById(R.id.rebatedetail_ib_share).performClick();
			assertTrue(app.runUntil(() -> app.current() instanceof ShareMenuActivity, 3000));
			app.current().findViewById(R.id.share_tv_wechat).performClick();
			RebateDetailActivity shown = detail;
			assertTrue(app.runUntil(() -> app.current() == shown, 3000));
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

			detail.findViewById(R.id.title_ib_back).performClick();
			assertTrue(app.runUntil(() -> app.current() == home, 3000));
			// Back on the list, the floating heart total shows the favourite's 3.00, the same
			// amount the detail showed.
			assertEquals("￥3.00", ((TextView) home.findViewById(R.id.rebatelist_tv_heartrebatenum_float)).getText().toString());
			ListView list = (ListView) home.findViewById(R.id.rebatelist_lv_rebate);
			// Selecting 6 lays out list position 6, which is rebate 4; its star tag is TRUE after
			// the heart tapped on the detail.
			list.setSelection(6);
			app.runFor(100);
			assertEquals(Boolean.TRUE, list.getChildAt(6 - list.getFirstVisiblePosition()).findViewById(R.id.rebate_iv_star).getTag());

			// a rebate without its SKU info opens and shares as well
			((RebateList) list.getAdapter().getItem(5)).setSkuInfo(null);
			// Rebate 3 is at list position 5, the item whose SKU info was just removed.
			detail = open(home, 3);
			detail.findViewById(R.id.rebatedetail_ib_share).performClick();
			assertTrue(app.runUntil(() -> app.current() instanceof ShareMenuActivity, 3000));
		} finally {
			// stop runs even after a failed assertion.
			app.stop();
		}
	}
}
