/*
 * Starts loading another page of activity-rebate records when the list is pulled, using the
 * activity's page and pageSize.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.widget.ListView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class RebateRefreshListener implements OnRefreshListener<ListView>{

	final ActivityRebateActivity activity;
	
	RebateRefreshListener(ActivityRebateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The request is issued before the network check, so it is attempted offline as well; the
		// toast is purely informational.
		new RebateListTask(activity).execute(activity.page, activity.pageSize);
		if (!NetworkUtils.isNetworkAvailable(activity)){
			ToastUtil.showToast(activity, R.string.tips_common_invalidNet);
		}
	}

}
