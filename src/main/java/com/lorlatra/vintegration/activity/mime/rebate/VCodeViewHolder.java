/*
 * Caches the three text views of one scan-code row so getView can bind without repeated lookups.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.widget.TextView;

class VCodeViewHolder {
	public TextView dateView;
	public TextView productView;
	public TextView cashView;
	final VCodeActivity activity;
	
	VCodeViewHolder(VCodeActivity activity) {
		this.activity = activity;
	}

}
