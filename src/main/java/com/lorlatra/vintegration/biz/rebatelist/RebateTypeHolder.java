/*
 * Caches the image and text views of one row so the adapter can rebind them without looking them
 * up again.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Row views for one list item, tied to the RebateTypeAdapter passed at construction.
 */
class RebateTypeHolder {

    final RebateTypeAdapter owner;
    NetworkImageView image;
    TextView text;

    RebateTypeHolder(RebateTypeAdapter owner) {
        this.owner = owner;
    }

}
