/*
 * Holds the child views of one favorites row; they are filled once at inflation and stored as the
 * row view's tag, so recycled rows skip the lookups.
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class FavoriteViewHolder {
	NetworkImageView productImage;
	ImageView heartImage;
	ImageView expiredImage;
	TextView detailText;
	TextView rebateText;
	ImageView tagImage;
	TextView cashText;
	final FavoriteProdActivity activity;

	FavoriteViewHolder(FavoriteProdActivity favoriteProdActivity) {
		super();
		activity = favoriteProdActivity;
	}
}
