/*
 * Click handler for a dialog's positive button. It calls the builder's positiveListener, if any,
 * with BUTTON_POSITIVE, and then dismisses the dialog either way.
 */
package com.lorlatra.vintegration.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final ConfirmDialog dialog;
	
	PositiveClickListener(DialogBuilder builder, ConfirmDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		dialog.dismiss();
	}

}
