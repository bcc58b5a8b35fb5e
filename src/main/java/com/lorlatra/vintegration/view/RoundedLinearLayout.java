/*
 * LinearLayout that clips its children's drawing to a rounded rectangle with an 8-pixel corner
 * radius. The shape is rebuilt on each size change and applied on each dispatchDraw. The layout's
 * own background is drawn outside this clip.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundedLinearLayout extends LinearLayout {
	/** 圆角自定义Path */  
    private Path roundPath;
    
	public RoundedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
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
	    // The radius is 8 raw pixels, so corners look smaller on denser screens.
	    roundPath.addRoundRect(rect, 8, 8, Path.Direction.CW);  
	}  
}
