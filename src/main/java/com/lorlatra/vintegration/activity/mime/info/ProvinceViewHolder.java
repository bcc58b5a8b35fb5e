/*
 * Keeps a province row's name view so recycled rows need no lookup.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.widget.TextView;

class ProvinceViewHolder {
	TextView nameView;

	final ProvinceListAdapter adapter;

	ProvinceViewHolder(ProvinceListAdapter adapter) {
		this.adapter = adapter;
	}
}
