/*
 * ViewPager that neither intercepts nor handles touch events, so swiping never changes pages.
 * Pages change only through setCurrentItem, and the scrollTo and setCurrentItem overrides just
 * call through to ViewPager.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonscrollableViewPager extends ViewPager {

    public NonscrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Returning false also means touches that reach the pager pass up to its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /** 禁止Viewpager滑动 */
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /** 禁止Viewpager滑动 */
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
