/*
 * Callback that SideBar calls with the index letter a touch lands on.
 */
package com.lorlatra.vintegration.activity.location.handle;

/**
 * 触摸事件
 */
public interface OnLetterChangedListener {
	public abstract void onLetterChanged(String letter);
}
