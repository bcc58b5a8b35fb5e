/*
 * Drives the favourites screen end to end through AppStart, whose app.server.store the tests edit
 * mid-run to change what the server answers. Each test hearts rows on the home page, changes the
 * server's rebates, and opens the favourites screen with the title camera button. It then waits
 * with runUntil for the asynchronous refresh before checking the adapter, the total text and the
 * rows. app.stop sits in finally, so a failed assertion still stops the app.
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.AppStart;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.MainActivity;
import com.lorlatra.vintegration.activity.MainActivityTest;
import com.lorlatra.vintegration.activity.wallet.detail.WalletDetailActivity;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteProdActivityTest {

	@Test
	public void listsFavouritesWithTheirTotalRefreshedFromTheServerAndReturnsTheRemovedOnes() throws Exception {
		AppStart app = new AppStart();
		try {
			// Gives startup work a second to run before the home page is opened.
			app.runFor(1000);
			MainActivity main = MainActivityTest.openHome(app, 8);
			ListView rows = (ListView) main.findViewById(R.id.lv_walletmain_product);
			// Rows 1 and 2 of the home product list are the two hearted here. Row 1 is the one the
			// later steps call the milk, whose rebate is the first in the server's list.
			View milk = rows.getChildAt(1), yoghurt = rows.getChildAt(2);
			milk.findViewById(R.id.iv_heart).performClick();
			yoghurt.findViewById(R.id.iv_heart).performClick();
			// the server's terms for the milk change after it was saved
			JSONObject served = app.server.store.list("rebates").getJSONObject(0);
			served.put("rebatepoints", "200");
			served.put("amountofmoney", "2.00");

			// The title camera button is the way from the home page into the favourites screen.
			main.findViewById(R.id.title_iv_camera).performClick();
			assertTrue(app.runUntil(() -> app.current() instanceof FavoriteProdActivity, 1000));
			FavoriteProdActivity favourites = (FavoriteProdActivity) app.current();
			TextView total = (TextView) favourites.findViewById(R.id.tv_amount);
			ListView list = (ListView) favourites.findViewById(R.id.lv_favorite_prod);
			// no period was synced yet: the server's terms replace the stored ones
			assertTrue(app.runUntil(() -> "3.20".equals(total.getText().toString()), 3000));
			assertEquals(2, favourites.adapter.getCount());
			assertTrue(app.texts().contains("2.00"));

			// the heart asks, then removes the milk
			list.getChildAt(0).findViewById(R.id.iv_heart).performClick();
			// button1 of the confirm popup is the answer that removes. The count, the total and
			// MainActivityTest.favourites must then all show the yoghurt alone.
			favourites.popupWindow.getContentView().findViewById(R.id.button1).performClick();
			assertEquals(1, favourites.adapter.getCount());
			assertEquals("1.20", total.getText().toString());
			assertEquals(1, MainActivityTest.favourites(favourites).size());

			// a row opens its rebate
			list.performItemClick(list.getChildAt(0), 0, 0);
			assertTrue(app.runUntil(() -> app.current() instanceof WalletDetailActivity, 1000));
			assertTrue(app.texts().contains("原味酸奶 200g×6杯"));
			app.current().findViewById(R.id.title_ib_back).performClick();
			app.runFor(300);

			// back on the home page the removed one is no longer hearted
			favourites.findViewById(R.id.title_ib_back).performClick();
			assertTrue(app.runUntil(() -> app.current() == main, 1000));
			app.runFor(300);
			// The home rows are read again after returning, so the hearts must reflect the removal
			// made on the other screen: gray for the milk, red for the yoghurt.
			assertEquals(R.drawable.ico_heart_gray, MainActivityTest.shownResource(rows.getChildAt(1).findViewById(R.id.iv_heart)));
			assertEquals(R.drawable.ico_heart_red, MainActivityTest.shownResource(rows.getChildAt(2).findViewById(R.id.iv_heart)));

			// within the synced period and before the daily refresh time the stored terms stay
			app.server.store.list("rebates").getJSONObject(1).put("amountofmoney", "1.30");
			main.findViewById(R.id.title_iv_camera).performClick();
			// Comparing with the earlier instance makes the wait end only on a freshly opened
			// screen.
			assertTrue(app.runUntil(() -> app.current() instanceof FavoriteProdActivity && app.current() != favourites, 1000));
			// Waiting 1.5 seconds gives any refresh time to run, so an unchanged total means it
			// was skipped rather than late.
			app.runFor(1500);
			assertEquals("1.20", ((TextView) app.current().findViewById(R.id.tv_amount)).getText().toString());

			// a favourite stored without an end date is listed too
			FavoriteProdActivity second = (FavoriteProdActivity) app.current();
			second.findViewById(R.id.title_ib_back).performClick();
			assertTrue(app.runUntil(() -> app.current() == main, 1000));
			FavoriteProducts kept = MainActivityTest.favourites(main).get(0);
			// Clears the end date directly through the DAO, bypassing the UI. The next favourites
			// screen must still count this favourite.
			kept.setEnddate(null);
			VintegrationDbHelper.getInstance(main).getDao(FavoriteProducts.class).update(kept);
			app.runFor(2000);
			main.findViewById(R.id.title_iv_camera).performClick();
			assertTrue(app.runUntil(() -> app.current() instanceof FavoriteProdActivity && app.current() != second, 1000));
			assertEquals(1, ((FavoriteProdActivity) app.current()).adapter.getCount());
		} finally {
			app.stop();
		}
	}

	@Test
	public void aFavouriteTheServerNoLongerRebatesLeavesNoTotal() throws Exception {
		AppStart app = new AppStart();
		try {
			app.runFor(1000);
			MainActivity main = MainActivityTest.openHome(app, 8);
			((ListView) main.findViewById(R.id.lv_walletmain_product)).getChildAt(1).findViewById(R.id.iv_heart).performClick();
			// Removes every server rebate whose skuInfo.skukey is S3001, so the refresh finds no
			// terms for the only hearted product.
			app.server.store.list("rebates").removeIf(r -> "S3001".equals(((JSONObject) r).getJSONObject("skuInfo").getString("skukey")));

			main.findViewById(R.id.title_iv_camera).performClick();
			assertTrue(app.runUntil(() -> app.current() instanceof FavoriteProdActivity, 1000));
			FavoriteProdActivity favourites = (FavoriteProdActivity) app.current();
			// The row disappears only after the refresh, so the wait allows three seconds. The
			// emptied total reads 0.00.
			assertTrue(app.runUntil(() -> favourites.adapter.getCount() == 0, 3000));
			assertEquals("0.00", ((TextView) favourites.findViewById(R.id.tv_amount)).getText().toString());
		} finally {
			app.stop();
		}
	}
}
