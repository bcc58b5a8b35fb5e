/*
 * Caches a goods row's child views. RebateGoodsAdapter stores it as the row's tag, so recycled
 * rows skip repeated findViewById calls.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class GoodsViewHolder {
    ImageView icon;
    NetworkImageView skuImage;
    TextView nameText;
    TextView priceText;
    TextView pointsText;
    CheckBox checkBox;
}
