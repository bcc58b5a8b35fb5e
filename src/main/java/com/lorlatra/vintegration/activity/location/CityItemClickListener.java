/*
 * Click handler for the city search results. Unless the click counts as a repeat, it stores the
 * tapped city name as the app's current city and passes the name to the fragment's callback.
 */
package com.lorlatra.vintegration.activity.location;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ViewUtil;

class CityItemClickListener implements OnItemClickListener {
	final CityListFragment fragment;

	CityItemClickListener(CityListFragment cityListFragment) {
		fragment = cityListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 不在快速点击内
		if (!ViewUtil.isRepeatedClick(position)) {
			// The city is stored before the callback runs, so anything the callback starts already
			// sees the new current city.
			AppConfig.currentCity = fragment.cityAdapter
					.getCity(position).getCityname();
			fragment.callback.onCitySelected(fragment.cityAdapter
					.getCity(position).getCityname());
		}

	}
}
