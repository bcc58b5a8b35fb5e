/*
 * Scroll listener for an AutoLoadListView that reads and updates that list's fields. Each scroll
 * callback is first forwarded to the list's own scrollListener, if one is set. It then asks for
 * the next page once the visible rows come within half a page of the end. With no network it sets
 * FAILURE instead of loading. When everything is loaded and the list is at FINISH, it shows a
 * no-more toast a single time.
 */
package com.lorlatra.vintegration.view;

import android.widget.AbsListView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ToastUtil;

class AutoLoadScrollListener implements AbsListView.OnScrollListener {
	
	final AutoLoadListView listView;
	
	AutoLoadScrollListener (AutoLoadListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwarding comes first, so an outside listener sees every scroll even when a load starts
		// below.
		if (listView.scrollListener != null) {
			listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);			
		}
		
		//滚动时按需加载
		if (listView.autoLoad) {
			// Example: pageSize 20, totalItemCount 100. A load starts once firstVisibleItem +
			// visibleItemCount reaches 90. The LOADING check stops later scroll callbacks from
			// starting a second load while one is running.
			if (listView.loadMoreListener != null
					&& listView.loadState != LoadState.LOADING
					&& !listView.allLoaded
					&& firstVisibleItem + visibleItemCount >= totalItemCount
							- (listView.pageSize/2)) {
				if (!NetworkUtils.isNetworkAvailable(listView.context)) {
					listView.updateLoadState(LoadState.FAILURE);
				} else {
					// The state is set before onLoadMore runs, so scroll events during the load
					// fail the LOADING check above.
					listView.updateLoadState(LoadState.LOADING);
					listView.loadMoreListener.onLoadMore();
				}
			}
		}
		
		if (listView.allLoaded && listView.showLoadingAllMsg 
				&& listView.loadState == LoadState.FINISH
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			// Lists of three or fewer rows get no toast, and the flag stays set for later.
			if (totalItemCount > 3) {
				// Clearing the flag limits the toast to one showing until the list sets it again.
				listView.showLoadingAllMsg = false;
				ToastUtil.showToast(listView.context, R.string.tips_common_nomore);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
