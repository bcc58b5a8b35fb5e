/*
 * Help screen for taking receipt photos, with a cancel link and a button back to the camera. Each
 * choice logs an event, starts the next activity and finishes this one. Cancel leads to the rebate
 * list and the camera button to TicketActivity.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;

public class TicketExplanActivity extends BaseActivity {
	private TextView cancelView;
	private ImageView gotoCameraView;

	@Override
	protected void initView() {
		pageId = "P010501";
		pageName = "拍小票说明";

		setContentView(R.layout.ticket_explan);
		cancelView = (TextView) findViewById(R.id.cancel);
		gotoCameraView = (ImageView) findViewById(R.id.goto_camera);

		cancelView.setOnClickListener(this);
		gotoCameraView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any tapped view is disabled first, so a second tap before finish takes effect cannot
		// start the next activity twice.
		v.setClickable(false);
		switch (v.getId()) {
		case R.id.cancel:
			logService.logEventWithExtend("E002", "P01", "");
			startActivity(RebateListActivity.class);
			finish();
			break;

		case R.id.goto_camera:
			logService.logEventWithExtend("E003", "P01050102", "");
			startActivity(TicketActivity.class);
			finish();
			break;

		default:
			break;
		}
	}
}
