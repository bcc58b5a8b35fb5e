/*
 * Starts a new MessageListTask on every pull-to-refresh gesture. The task reads the activity's
 * current pageNo, so each pull asks for the page after the last nonempty one.
 */
package com.lorlatra.vintegration.activity.mime;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class RefreshListener implements OnRefreshListener<ListView> {
	final MimeInfomationActivity activity;
	
	RefreshListener(MimeInfomationActivity mimeInfomationActivity) {
		activity = mimeInfomationActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		new MessageListTask(activity).execute();
	}
}
