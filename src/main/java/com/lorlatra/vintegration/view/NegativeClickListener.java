/*
 * Click handler for a dialog's negative button. It calls the builder's negativeListener, if any,
 * with BUTTON_NEGATIVE, and then dismisses the dialog either way.
 */
package com.lorlatra.vintegration.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final ConfirmDialog dialog;
	
	NegativeClickListener(DialogBuilder builder, ConfirmDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
		dialog.dismiss();
	}

}
