/*
 * Converts units and measures views, and filters double clicks using static fields shared by every
 * caller. isRepeatedClick works by id and a time window, while isRepeatedClickView works by view
 * id alone until resetLastView clears it; neither ever flags the four back-button ids.
 */
package com.lorlatra.vintegration.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.lorlatra.vintegration.R;

/**
 * View相关工具类
 */
public class ViewUtil {

	private static long lastClickTime;//最后一次系统控件点击时间
	private static int lastClickId;//最后一次系统控件点击ID
	private static int lastViewId;//最后一次自定义控件点击ID
	
	
	public ViewUtil() {
	}
	
	/*
	 * 获取Activity中的状态栏高度
	 */
	public static int getStatusBarHeight(Activity activity){
		Rect frame=new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}
	
	/**
	 * 从dip到px的转换
	 * 
	 * @param context 上下文
	 * @param dip dip值
	 * @return 对应px值
	 */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest, e.g. 3dip at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dip * density + 0.5f);
	}
	
	/**
	 * sp转px
	 * 
	 * @param context 上下文
	 * @return 对应px值
	 */
	public static int spToPx(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	
	/**
	 * 重置上次点击标识
	 */
	public static void resetLastView() {
		lastViewId = -1;
	}
	public static boolean isRepeatedClick(int id) {
		return isRepeatedClick(id, 2000);
	}
	/**
	 * A repeat does not update lastClickTime, so the window runs from the last accepted click:
	 * with the default 2000 ms, clicks at 0, 1500 and 2100 ms give false, true, false.
	 */
	public static boolean isRepeatedClick(int id, int mSecond) {

		boolean repeated = false;
		long now = System.currentTimeMillis();
		if (lastClickId == id && now - lastClickTime < mSecond 
				&& id != R.id.back
				&& id != R.id.title_ib_back
				&& id != R.id.rg_iv_back
				&& id != R.id.mine_iv_back) {
			repeated = true;
		} else {
			lastClickId = id;
			lastClickTime = now;
			repeated = false;
		}
		return repeated;
	}

	/**
	 * 判断自定义控件的点击事件重复点击
	 * @param view 被点击的控件
	 * @return 是否重复点击:true重复点击并废弃本次点击，false点击有效
	 */
	public static boolean isRepeatedClickView(View view) {
		boolean repeated = false;
		if (view.getId() != R.id.back 
				&& view.getId() != R.id.title_ib_back
				&& view.getId() != R.id.rg_iv_back
				&& view.getId() != R.id.mine_iv_back) {//过滤返回键的逻辑
			Object tagObj = view.getTag(R.id.tag_viewclick);//控制点击重复性
			// Without a tag the check applies; a tag of false turns it off, so the same view can
			// be clicked again and again.
			boolean isValId = tagObj == null ? true : (Boolean) tagObj;
			if (isValId && lastViewId == view.getId()) {
				repeated = true;
				lastViewId = view.getId();
			} else {
				repeated = false;
				lastViewId = view.getId();
			}
		} else {
			lastViewId = view.getId();
		}
		return repeated;
	}
}
