/*
 * Makes every ViewPager page turn take a fixed time on a decelerating curve. setScrollDuration
 * swaps the pager's private scroller field for an instance of this class by reflection; from then
 * on both startScroll overloads use the stored duration whatever duration the pager passes.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 固定时长的ViewPager翻页滚动
 */
public class PagerScroller extends Scroller {

	private final int duration;

	PagerScroller(Context context, int duration) {
		super(context, new DecelerateInterpolator());
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/**
	 * 设置ViewPager翻页的时长（毫秒）
	 */
	public static void setScrollDuration(ViewPager pager, int duration) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(pager, new PagerScroller(pager.getContext(), duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
