package com.lorlatra.vintegration.view;

/**
 * 列表组件加载状态
 */
enum LoadState {
	LOADING,  // 加载中
	FAILURE,   // 加载失败
	/**
	 * Together with allLoaded, this is required before the no-more toast appears.
	 */
	FINISH
}
