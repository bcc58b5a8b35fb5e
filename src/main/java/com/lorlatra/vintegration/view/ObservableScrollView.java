/*
 * ScrollView that forwards each scroll position change to one OnScrollChangedListener after
 * ScrollView has handled it.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private OnScrollChangedListener scrollListener;

    public ObservableScrollView(Context context){
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);

        // l and t are the new horizontal and vertical offsets, and oldl and oldt the previous
        // ones; with no listener set, only ScrollView handles the change.
        if(scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setScrollViewListener(OnScrollChangedListener scrollViewListener){
        this.scrollListener = scrollViewListener;
    }

}
