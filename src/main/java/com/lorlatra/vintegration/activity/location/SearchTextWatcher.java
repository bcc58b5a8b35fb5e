/*
 * Reacts to the search box on SearchCityActivity. Clearing the text removes the result fragment
 * and hides the clear icon, and typing shows the icon and runs searchCities with the trimmed text.
 */
package com.lorlatra.vintegration.activity.location;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorlatra.vintegration.utils.ValidateUtil;

class SearchTextWatcher implements TextWatcher {

	final SearchCityActivity activity;
	SearchTextWatcher(SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Empty text takes away the result fragment, if any, so the screen goes back to its plain
		// state.
		if (editable.toString().length() == 0) {
			if (activity.cityFragment != null) {
				FragmentTransaction fragmentTransaction = activity.fragmentManager
						.beginTransaction();
				fragmentTransaction.remove(activity.cityFragment);
				fragmentTransaction.commit();
			}
			activity.cancelIcon.setVisibility(View.GONE);
		} else if (editable.toString().length() > 0) {
			// The icon is shown only when it is not already visible.
			if (!activity.cancelIcon.isShown()) {
				activity.cancelIcon.setVisibility(View.VISIBLE);
			}
			// The key is trimmed, so input of only spaces shows the icon but runs no search. For
			// example, "  " becomes "" and is skipped.
			String key = activity.searchEdit.getText().toString()
					.trim();
			if (!ValidateUtil.isEmpty(key)) {
				activity.searchCities(key);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
