/*
 * Caches the name TextView of a city row so CityListAdapter can reuse it through the view tag.
 */
package com.lorlatra.vintegration.activity.location;

import android.widget.TextView;

class CityItemHolder {

	public TextView nameView;

	final CityListFragment fragment;
	CityItemHolder(CityListFragment fragment) {
		this.fragment = fragment;
	}
}
