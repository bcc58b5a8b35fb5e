/*
 * Handles the agree button of the location prompt by closing UseLocDialogActivity with RESULT_OK,
 * so the screen that launched it learns the user accepted location use.
 */
package com.lorlatra.vintegration.activity.location;

import android.app.Activity;
import android.view.View;

class AgreeLocationListener implements View.OnClickListener {
	final UseLocDialogActivity activity;
	
	 AgreeLocationListener(UseLocDialogActivity activity) {
		this.activity = activity;
	}
	 
	@Override
	public void onClick(View view) {
		// 同意定位
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
