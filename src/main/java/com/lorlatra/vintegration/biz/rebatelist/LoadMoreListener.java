/*
 * Requests the next page of rebates for the current category when the list asks for more, and logs
 * the page number.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import com.lorlatra.vintegration.view.OnLoadMoreListener;

/**
 * 列表加载更多, 进行数据获取
 */
class LoadMoreListener implements OnLoadMoreListener {
    final RebateListActivity activity;

    LoadMoreListener(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // 根据当前的列表项数量计算下一页
        int requestPage = (activity.rebateAdapter.getCount() - 1) / activity.pageSize + 1; // 下一页
        // getCount includes the header, so count - 1 is the number of rows: with pageSize 10 and
        // 25 rows, the request is for page 3.
        activity.rebateRepository.requestRebateList(activity.requestKey, requestPage, activity.pageSize);
        // 上拉加载埋点事件
        activity.logService.logUserAction("E007", String.valueOf(requestPage));
    }
}
