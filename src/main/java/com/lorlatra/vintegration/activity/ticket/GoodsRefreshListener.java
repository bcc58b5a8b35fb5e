/*
 * On each pull-to-refresh of the goods list, this starts a new RebateListLoadTask with the
 * combined receipts action. The task fetches the page at the activity's pageIndex and appends it.
 * A new task is created each time because an AsyncTask instance can execute only once.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新
 *
 */
class GoodsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

    final TicketGoodsActivity activity;

    GoodsRefreshListener(TicketGoodsActivity ticketGoodsActivity) {
        activity = ticketGoodsActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        RebateListLoadTask rebateListLoadTask = new RebateListLoadTask(activity);
        rebateListLoadTask.setActionName("combinereceiptscodelist");
        rebateListLoadTask.setUrl("http://i.vjifen.com/DBTVinterface/rebateReceiptsActivity/index.do");
        rebateListLoadTask.execute();
    }
}
