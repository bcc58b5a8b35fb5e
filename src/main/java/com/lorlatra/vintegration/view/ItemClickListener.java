/*
 * Click handler for one row of a MyListView. The row's container and position are fixed when the
 * handler is created. On click it fetches the adapter item at that position and passes parent,
 * container, position and item to the list's itemClickListener, if set.
 */
package com.lorlatra.vintegration.view;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 列表点击事件监听
 */
class ItemClickListener implements View.OnClickListener {
	final MyListView parent;
	final int position;
	final LinearLayout container;
	
	ItemClickListener(MyListView parent, LinearLayout container, int position) {
		this.parent = parent;
		this.container = container;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (parent.itemClickListener != null) {
			parent.itemClickListener.onItemClick(parent, container, position, parent.adapter.getItem(position));
		}
	}

}
