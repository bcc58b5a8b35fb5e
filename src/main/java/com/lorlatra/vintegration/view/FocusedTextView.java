/*
 * TextView that always reports being focused, so a marquee ellipsize keeps scrolling without the
 * view holding real focus.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义TextView
 */
public class FocusedTextView extends TextView {

    public FocusedTextView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public FocusedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
