/*
 * Caches a year row's label and check icon, so YearAdapter can rebind recycled rows without view
 * lookups.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.widget.ImageView;
import android.widget.TextView;

class YearViewHolder {

    final YearAdapter yearAdapter;
    ImageView checkIcon;
    TextView nameText;

    YearViewHolder(YearAdapter yearAdapter) {
        this.yearAdapter = yearAdapter;
    }
}
