/*
 * Handles a pull-to-refresh on the VCodeActivity list by starting a RebateLoadTask with the
 * activity's current pageIndex and pageSize. The task starts before the network check, so the
 * no-network toast only informs the user and does not stop the request.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.widget.ListView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VCodeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final VCodeActivity activity;

    VCodeRefreshListener(VCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        new RebateLoadTask(activity).execute(activity.pageIndex, activity.pageSize);
        // 检查网络状况
        if (!NetworkUtils.isNetworkAvailable(activity))
            ToastUtil.showToast(activity, R.string.tips_common_invalidNet);
    }
}
