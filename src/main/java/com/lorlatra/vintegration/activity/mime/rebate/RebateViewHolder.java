/*
 * Caches the three text views of one activity-rebate row so getView can bind without repeated
 * findViewById calls.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.widget.TextView;

class RebateViewHolder {
	public TextView dateView;
	public TextView productView;
	public TextView cashView;
	final ActivityRebateActivity activity;
	
	RebateViewHolder(ActivityRebateActivity activity) {
		this.activity = activity;
	}

}
