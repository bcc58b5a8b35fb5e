/*
 * Click handler for one favorites row's heart icon: it asks the activity to show the delete popup,
 * anchored on that row's heart and using the position captured when the row was bound.
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import android.view.View;
import android.view.View.OnClickListener;

class FavoriteHeartListener implements OnClickListener {
	final FavoriteProductAdapter adapter;
	final FavoriteViewHolder holder;
	final int position;

	FavoriteHeartListener(FavoriteProductAdapter adapter,
			FavoriteViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Repeated taps do not stack popups, because the request is skipped while one is showing;
		// a null window means no popup has been created yet.
		if (adapter.activity.popupWindow == null
				|| !adapter.activity.popupWindow.isShowing())
			adapter.activity.showDeletePopup(holder.heartImage, position);
	}
}
