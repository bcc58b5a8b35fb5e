/*
 * Keeps one gift row's image, name, status and date views, so GiftAdapter.getView looks them up
 * once per inflated row.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ViewHolder {
    public TextView date;
    public TextView name;
    public NetworkImageView image;
    public TextView status;
    final GiftpackActivity activity;

    ViewHolder(GiftpackActivity activity) {
        super();
        this.activity = activity;
    }
}
