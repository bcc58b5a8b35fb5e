/*
 * Handles taps on the LocationActivity city list. Row 0 opens SearchCityActivity and closes this
 * screen, and any other row sends that city to the server through CityUpdateTask.
 */
package com.lorlatra.vintegration.activity.location;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorlatra.vintegration.utils.ViewUtil;

class CityListItemClickListener implements AdapterView.OnItemClickListener {

	final LocationActivity activity;
	CityListItemClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Repeated clicks are keyed by row position here, not by view id.
		if (ViewUtil.isRepeatedClick(position)) {
			return;
		}

		// Row 0 is not a city, so list row n maps to adapter index n - 1. Tapping row 3, for
		// example, submits the city at index 2.
		if (position > 0) {
			// Further clicks are blocked until CityUpdateTask.handleResult turns them back on.
			activity.cityListView.setClickable(false);
			new CityUpdateTask(this.activity)
					.execute(activity.cityAdapter.getCity(
							position - 1).getCityname());
		} else if (position == 0) {
			Intent searchIntent = new Intent(activity, SearchCityActivity.class);
			activity.startActivity(searchIntent);
			activity.finish();
		}
	}

}
