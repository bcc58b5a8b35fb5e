/*
 * Cancel button of the download dialog: it closes the dialog and raises the flag that
 * ApkDownloadTask checks after each written chunk.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener{
	final VersionUpdater owner;
	
	CancelDownloadListener(VersionUpdater owner){
		this.owner=owner;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		owner.cancelled=true;
	}
}
