/*
 * Accept button of the update dialog: it logs E004 with the value true and the updater's grouping
 * fields, then opens the progress dialog, which starts the download.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener{
	final VersionUpdater owner;
	
	DownloadConfirmListener(VersionUpdater owner){
		this.owner=owner;
	}
	public void onClick(DialogInterface dialog, int id) {
		owner.statsRecorder.logDetailedOperation("2", owner.source, owner.sourceName,
				"E004", "", owner.mode, "更新方式", "true");

		owner.showProgressDialog();
	}
}
