/*
 * Callback for a list row click that receives the parent, row view, position and adapter item.
 */
package com.lorlatra.vintegration.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 点击事件的回调接口
 */
public interface OnItemClickCallback {

	void onItemClick(ViewGroup parent, View view, int position, Object item);
}
