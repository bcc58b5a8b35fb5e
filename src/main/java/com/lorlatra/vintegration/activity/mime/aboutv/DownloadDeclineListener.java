/*
 * Decline button of the update dialog, added only when the update is not forced; it logs the same
 * E004 event with the value false and does nothing else.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.content.DialogInterface;

class DownloadDeclineListener implements DialogInterface.OnClickListener{
	final VersionUpdater owner;
	
	DownloadDeclineListener(VersionUpdater owner){
		this.owner=owner;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		owner.statsRecorder.logDetailedOperation("2", owner.source, owner.sourceName,
				"E004", "", owner.mode, "更新方式", "false");
	}
}
