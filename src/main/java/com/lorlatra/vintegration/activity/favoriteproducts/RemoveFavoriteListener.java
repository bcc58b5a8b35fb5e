/*
 * Confirm handler of the delete popup. It removes the product at the captured position from the
 * adapter list, the database and the running total, then logs the event and closes the popup. All
 * values are read from the row before the removal, because removing shifts the later rows down.
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

class RemoveFavoriteListener implements OnClickListener {
	final FavoriteProdActivity activity;
	final int position;

	RemoveFavoriteListener(FavoriteProdActivity favoriteProdActivity,
			int position) {
		activity = favoriteProdActivity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter.getProducts() != null
				&& !activity.adapter.getProducts().isEmpty()) {
			String skukey = activity.adapter.getProducts()
					.get(position).getSkukey();
			// Stored points are in hundredths, so "500" gives a rebate of 5.0; a non-numeric value
			// throws before anything is removed.
			Double rebate = Double
					.parseDouble(activity.adapter
							.getProducts().get(position).getRebatepoints()) / 100D;
			RebateList rebatelist = JSON
					.parseObject(
							activity.adapter.getProducts()
									.get(position).getJson(),
							RebateList.class);
			// This removes from the adapter's own list, so the notify call is what makes the view
			// redraw.
			activity.adapter.getProducts().remove(position);
			activity.adapter.notifyDataSetChanged();
			if (activity.adapter.getCount() == 0)
				activity.emptyLayout.setVisibility(View.VISIBLE);
			try {
				Dao<FavoriteProducts, String> dao = activity.dbHelper
						.getDao(FavoriteProducts.class);
				dao.deleteById(skukey);
				// The key is recorded in the activity's deleted set only after the database delete
				// returns without an exception.
				activity.deletedSkukeys.add(skukey);
				// The total drops only for type "2" items, when no period end is set, or when the
				// item's period ends on the activity's period end.
				if (rebatelist.getListType().equals("2")
						|| activity.periodEnd == null
						|| activity.periodEnd.equals(rebatelist.getPeriod()
								.getEnddate()))
				{
					activity.totalAmount = activity.totalAmount - rebate;
					// The total is shown as an absolute value with two decimals, so a total below
					// zero appears positive.
					activity.amountText
							.setText(String.format(
									"%.2f",
									Math.abs(activity.totalAmount)));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			activity.logService.logEventWithThirdKey("E002", skukey, "取消心仪商品",
					"");
		}
		// This also runs when the list was empty, so the popup closes either way.
		activity.popupWindow.dismiss();
	}
}
