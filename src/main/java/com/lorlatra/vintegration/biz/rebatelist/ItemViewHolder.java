/*
 * Holds the views of one inflated rebate row, so getView finds them once and then reuses them
 * through the row's tag.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 返利列表项视图缓存
 */
class ItemViewHolder {
    NetworkImageView icon;
    ImageView typeIcon;
    ImageView expiredIcon;
    TextView titleText;
    TextView priceText;
    TextView vnumText;
    ImageView starIcon;
    TextView limitText;
    final RebateListAdapter adapter;

    ItemViewHolder(RebateListAdapter adapter) {
        this.adapter = adapter;
    }
}
