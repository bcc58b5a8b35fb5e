/*
 * Call button of the hotline dialog: it starts a direct ACTION_CALL to the fixed hotline number,
 * which needs the CALL_PHONE permission, then logs event E002 through the activity's log service.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class KefuCallListener implements DialogInterface.OnClickListener{
	final KefuActivity activity;
	KefuCallListener(KefuActivity activity){
		this.activity=activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
		activity.startActivity(intent);
		activity.logService.logEventWithExtend("E002", "","");
	}
}
