/*
 * Routes a tap on a message's detail text to the sibling arrow checkbox in the same LinearLayout,
 * so CheckChangeListener toggles the row as if the arrow were tapped.
 */
package com.lorlatra.vintegration.activity.mime;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lorlatra.vintegration.R;

class DetailClickListener implements View.OnClickListener {
	final MessageAdapter adapter;

	DetailClickListener(MessageAdapter messageAdapter) {
		adapter = messageAdapter;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox) ((LinearLayout) v.getParent()).findViewById(R.id.msg_cb_arrows);
		cb.performClick();
	}

}
