/*
 * AlertDialog that shows the dialog_progress layout with an optional message line. A plain show()
 * goes through showMessage with an empty message, which hides the line.
 */
package com.lorlatra.vintegration.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.ValidateUtil;

/**
 * 自定义 Dialog
 */
public class LoadingDialog extends AlertDialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void show() {
		showMessage("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_progress);
	}

	public void showMessage(String msg) {
		// Calls super.show rather than show, since the overridden show calls back into this
		// method. Showing first also runs onCreate, which sets the layout before loading_tv_msg is
		// looked up.
		super.show();
		TextView tvMsg = (TextView) findViewById(R.id.loading_tv_msg);
		if (!ValidateUtil.isEmpty(msg)) {
			tvMsg.setVisibility(View.VISIBLE);
			tvMsg.setText(msg);
		} else {
			tvMsg.setVisibility(View.GONE);
		}

	}

}
