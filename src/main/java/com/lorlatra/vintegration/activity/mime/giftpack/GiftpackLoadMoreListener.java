/*
 * Connects the list view's load-more callback to GiftpackActivity.requestGifts. It asks for the
 * page at listView.pageIndex with the current page size.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import android.os.AsyncTask;

import com.lorlatra.vintegration.view.OnLoadMoreListener;

class GiftpackLoadMoreListener implements OnLoadMoreListener {
    final GiftpackActivity activity;

    GiftpackLoadMoreListener(GiftpackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public void onLoadMore() {
		// Guarding here as well skips requestGifts' network check, dialog and offline toast while
		// a load is still running.
		if (activity.loadTask == null
				|| (activity.loadTask != null && activity.loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
			activity.requestGifts(activity.listView.pageIndex ,
					activity.listView.pageSize);
		}
	}
}
