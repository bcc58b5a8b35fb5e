/*
 * ListView with a rounded background drawable and a two-state gradient selector, set up in the
 * constructor. Its child drawing is clipped to a rounded rectangle that is rebuilt on each size
 * change. The fading edge is turned off and the cache color hint is transparent.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

public class RoundedRectListView extends ListView {
	/** 圆角自定义Path */  
    private Path roundPath;  
	
	public RoundedRectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}
	
	private void initStyle() {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(8f);
		// The int has a zero alpha byte, so this fill color is fully transparent.
		gradientDrawable.setColor(0x208020);
		setBackgroundDrawable(gradientDrawable);
		
		setCacheColorHint(Color.TRANSPARENT);
		setVerticalFadingEdgeEnabled(false);
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		GradientDrawable pressedGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFA58CF5, 0xFFA13F99});
		// StateListDrawable uses the first state that matches. EMPTY_STATE_SET matches every
		// state, so it must be added after the pressed state or the pressed gradient would never
		// show.
		stateListDrawable.addState(PRESSED_ENABLED_STATE_SET, pressedGradient);
		GradientDrawable selectedGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF058CF5, 0xFF013F99});
		stateListDrawable.addState(EMPTY_STATE_SET, selectedGradient);
		
		setSelector(stateListDrawable);
	}
	
	@Override  
	protected void dispatchDraw(Canvas canvas) {  
		canvas.save();  
	    // roundPath is created in onSizeChanged, which runs during layout before the first draw.
	    canvas.clipPath(roundPath);
	    super.dispatchDraw(canvas); 
	    canvas.restore();  
	}  
	
	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
	    super.onSizeChanged(w, h, oldw, oldh);  
	    roundPath = new Path();  
	    RectF rect = new RectF(0, 0, w, h);  
	    // The radius is 8 raw pixels, the same value as the background's corner radius.
	    roundPath.addRoundRect(rect, 8, 8, Path.Direction.CW);
	}
}
