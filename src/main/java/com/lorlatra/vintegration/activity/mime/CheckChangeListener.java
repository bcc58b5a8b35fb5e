/*
 * Expands or collapses a message's detail text when its arrow checkbox toggles. The detail view is
 * found through the checkbox's grandparent LinearLayout, so the row's nesting must stay as it is.
 */
package com.lorlatra.vintegration.activity.mime;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatra.vintegration.R;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MessageAdapter adapter;
	
	CheckChangeListener(MessageAdapter messageAdapter) {
		adapter = messageAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TextView tv = (TextView) ((LinearLayout) buttonView.getParent().getParent()).findViewById(R.id.msg_tv_detail);
		// Checked removes the line limit; unchecked truncates to three lines with an end ellipsis.
		if (isChecked) {
			tv.setEllipsize(null);
			tv.setSingleLine(false);
		} else {
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setMaxLines(3);
		}
	}
	
}
