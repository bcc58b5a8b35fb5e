/*
 * ListView measured to its full content height, ignoring the height spec passed in, so inside a
 * ScrollView it shows all items without scrolling itself.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {    
	    // Measure with an unbounded height so every item is shown
	    int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);    
	    super.onMeasure(widthMeasureSpec, expandSpec);  
	}
}
