/*
 * Starts loading another page of exchange records when the user pulls the list, using the
 * activity's current page and page size.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.widget.ListView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class ExchangeRefreshListener implements OnRefreshListener<ListView> {

	final ExchangeActivity activity;
	
	ExchangeRefreshListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The task starts before the network check, so it runs even when offline; the toast only
		// informs the user.
		new ExchangePageTask(activity).execute(activity.page, activity.pageSize);
		if (!NetworkUtils.isNetworkAvailable(activity)){
			ToastUtil.showToast(activity, R.string.tips_common_invalidNet);
		}
	}

}
