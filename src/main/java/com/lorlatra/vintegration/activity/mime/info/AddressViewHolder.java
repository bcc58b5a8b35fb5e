/*
 * Holds an address row's views so recycled rows skip lookups.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 地址列表项视图缓存
 */
class AddressViewHolder {
	ImageView checkIcon;
	TextView nameView;
	TextView addressView;
}
