/*
 * Dialog-style activity asking to use the current location, with a title, a message and two
 * buttons. The deny and agree buttons each get a listener object that receives this activity. The
 * lifecycle overrides do nothing beyond calling the superclass.
 */
package com.lorlatra.vintegration.activity.location;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorlatra.vintegration.R;

public class UseLocDialogActivity extends Activity {
	private TextView titleText;
	private TextView contentText;
	private TextView denyButton;
	private TextView agreeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_dialog_activity);
		titleText = (TextView) findViewById(R.id.tv_title);
		contentText = (TextView) findViewById(R.id.tv_content);
		denyButton = (TextView) findViewById(R.id.tv_button1);
		agreeButton = (TextView) findViewById(R.id.tv_button2);
		// The title, message and button labels are set here in code, replacing whatever text the
		// layout holds.
		titleText.setText("V积分");
		contentText.setText("要使用您的当前位置");
		denyButton.setText("不允许");
		agreeButton.setText("好");
		denyButton.setOnClickListener(new DenyLocationListener(this));
		agreeButton.setOnClickListener(new AgreeLocationListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
