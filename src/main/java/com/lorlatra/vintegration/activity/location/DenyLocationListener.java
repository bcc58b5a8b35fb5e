/*
 * Handles the deny button of the location prompt by closing UseLocDialogActivity with
 * RESULT_CANCELED, so the caller learns location use was refused.
 */
package com.lorlatra.vintegration.activity.location;

import android.app.Activity;
import android.view.View;

class DenyLocationListener implements View.OnClickListener {

	final UseLocDialogActivity activity;

	DenyLocationListener(UseLocDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 不同意定位
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
