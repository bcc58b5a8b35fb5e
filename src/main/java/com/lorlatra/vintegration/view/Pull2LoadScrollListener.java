/*
 * Scroll listener that triggers paged loading and the no-more toast for a Pull2LoadListView. It
 * reads that list's page counters, enabled flag and loadState, and changes them only through
 * updateFooter and the toast flag.
 */
package com.lorlatra.vintegration.view;

import android.widget.AbsListView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.ToastUtil;

/**
 * 加载更多部分滚动监听
 * 
 */
class Pull2LoadScrollListener implements AbsListView.OnScrollListener {
	
	final Pull2LoadListView listView;
	
	Pull2LoadScrollListener (Pull2LoadListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: pageIndex 3 and pageSize 100 give a threshold of 1 × 100 + 50 = 150 visible-end
		// rows. pageIndex below 2 never triggers.
		if (listView.loadMoreListener != null && listView.enabled && (listView.pageIndex >= 2) 
				&& firstVisibleItem+visibleItemCount >= ((listView.pageIndex - 2) * listView.pageSize  + listView.pageSize / 2)) {
			listView.updateFooter(PullState.LV_LOADING);
			listView.loadMoreListener.onLoadMore();
		}
		
		// 滑到底部且已全部加载时提示没有更多信息
		if(firstVisibleItem + visibleItemCount == (totalItemCount) && listView.loadState == PullState.LV_OVER
				&& listView.noMoreTipPending) {
			ToastUtil.showToast(listView.context, R.string.tips_common_nomore);
			// Clearing the flag limits the toast to one showing per time the caller sets it.
			listView.noMoreTipPending = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
