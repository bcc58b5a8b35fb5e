/*
 * Handles the back button of LocationActivity by finishing it with RESULT_OK.
 */
package com.lorlatra.vintegration.activity.location;

import android.app.Activity;
import android.view.View;

import com.lorlatra.vintegration.utils.ViewUtil;

class BackClickListener implements View.OnClickListener {

	final LocationActivity activity;

	BackClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A second click on the same view id counts as repeated and is dropped, so finish is not
		// run twice.
		if (ViewUtil.isRepeatedClick(view.getId())) {
			return;
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
