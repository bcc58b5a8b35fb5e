/*
 * Closes whichever dialog it is attached to, for any button pressed.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.content.DialogInterface;

/**
 * 隐藏对话框事件
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	
	final PersonalInfoActivity activity;
	
	DismissClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
