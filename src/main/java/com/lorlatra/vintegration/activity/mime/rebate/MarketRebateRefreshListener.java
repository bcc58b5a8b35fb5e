/*
 * Handles a pull-to-refresh on MarketRebateActivity's expandable list. It starts a
 * MarketRebateRecordTask for the activity's current page, page size and year/month filters, then
 * shows an invalid-network tip when no network is available.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.widget.ExpandableListView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MarketRebateRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ExpandableListView>
{
    final MarketRebateActivity activity;

    MarketRebateRefreshListener(MarketRebateActivity marketrebateactivity)
    {
        super();
        activity = marketrebateactivity;
    }

    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView)
    {
        MarketRebateRecordTask task = new MarketRebateRecordTask(activity);
        task.setYearMonth(activity.yearFilter, activity.monthFilter);
        // The task starts whatever the network check says, and its onPostExecute is what ends the
        // refresh animation.
        task.execute(activity.page, activity.pageSize);
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            ToastUtil.showToast(activity, R.string.tips_common_invalidNet);
        }
    }
}
