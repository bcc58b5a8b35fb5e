/*
 * GridView that measures to its full content height, for use inside a scrolling parent where it
 * should not scroll itself.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so every row is shown
        int expandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged. The height bound 536870911 equals
        // Integer.MAX_VALUE >> 2, which fits within a MeasureSpec's size bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
