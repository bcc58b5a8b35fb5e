package com.lorlatra.vintegration.view;

/**
 * 列表组件加载状态
 */
enum PullState {
	/**
	 * Only this state lets a footer tap start a load.
	 */
	LV_FAILED, // 加载失败， 可点击重新加载
	LV_LOADING, // 加载中 
	LV_OVER; // 全部加载完毕,包括没有数据与有数据的情况
}
