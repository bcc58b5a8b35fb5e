/*
 * Single-method callback that a list calls when it wants the next page.
 */
package com.lorlatra.vintegration.view;

/**
 * ListView加载更多监听
 * 
 */
public interface OnLoadMoreListener {
	public void onLoadMore();
}
