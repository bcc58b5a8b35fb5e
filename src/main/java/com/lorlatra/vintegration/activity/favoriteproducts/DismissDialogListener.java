/*
 * Click handler that closes the favorites activity's popup window; the window is read at click
 * time, so it must exist by then.
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogListener implements OnClickListener {
	final FavoriteProdActivity activity;

	DismissDialogListener(FavoriteProdActivity favoriteProdActivity) {
		activity = favoriteProdActivity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
