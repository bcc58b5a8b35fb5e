/*
 * Caches one rebate row's widgets so getView looks them up once per inflated view; position is
 * rewritten on each bind.
 */
package com.lorlatra.vintegration.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ViewHolder {
    TextView detailText;
    TextView rebateText;
    ImageView heartImage;
    TextView cashText;
    NetworkImageView productImage;
    ImageView tagImage;
    int position;

    final MainActivity activity;
    ViewHolder(MainActivity activity) {
        this.activity = activity;
    }
}
