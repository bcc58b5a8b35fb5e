/*
 * When WelcomeActivity's delayed message arrives, opens the guide while ShowGuideBln is unset or
 * true and the rebate list otherwise. It then closes the welcome page without the exit animation.
 */
package com.lorlatra.vintegration;

import android.os.Handler;
import android.os.Message;

import com.lorlatra.vintegration.biz.guide.NavigationActivity;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;
import com.lorlatra.vintegration.utils.PrefsUtil;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;
	
	WelcomeHandler(final WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    if (PrefsUtil.getBoolean(activity, "ShowGuideBln", true)) {
	    	activity.startActivity(NavigationActivity.class);
	    }
	    else activity.startActivity(RebateListActivity.class);
	    activity.finish(false);
	}
}
