/*
 * Draws the letters array as a vertical index strip and maps touches onto it. Every touch event,
 * not just the first, picks the row under the finger. A new row is highlighted, redrawn and
 * reported to the listener. Lifting the finger clears both the highlight and the background.
 * onDraw reads the selectedIndex that dispatchTouchEvent writes.
 */
package com.lorlatra.vintegration.activity.location.handle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 右边按钮栏的控制，判断点击位置
 */
public class SideBar extends View {
	// 触摸事件
	private OnLetterChangedListener listener;
	// 显示的文本  
	public static String[] letters = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z"};
	// 选中
	private int selectedIndex = -1;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		// The row index below comes from an int division followed by a 0.99 factor, which keeps
		// the last row inside the view. Example: a height of 540 gives 540/27 = 20, times 0.99 =
		// 19.8, so y = 100 gives index 5, which is "E".
		final int oldSelectedIndex = selectedIndex;
		//避免越界
		final int index = (int) (y / (getHeight()/letters.length*0.99));
		final OnLetterChangedListener listener = SideBar.this.listener;
		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// 释放后，选中恢复
			selectedIndex = -1;
			invalidate();
			break;
		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// Reports only when the row changes, so sliding within one row fires once. Indexes
			// above or below the strip are ignored.
			if (oldSelectedIndex != index) {
				if (index >= 0 && index < letters.length) {
					if (listener != null) {
						// 显示
						listener.onLetterChanged(letters[index]); 
					}
					selectedIndex = index;
					invalidate();
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//模块高度
		int height = getHeight();
		//模块宽度
		int width = getWidth();
		//每个选项高度，避免越界
		int singleHeight = (int) (height / letters.length*0.99);
		// Rows use the same 0.99 shrink as the touch mapping, truncated to whole pixels, and each
		// text baseline sits at the bottom of its row.
		for(int i = 0; i < letters.length; i++){
			paint.setColor(Color.GRAY);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(ViewUtil.spToPx(getContext(), 11));
			// 选中的状态
			if(i == selectedIndex){
				paint.setColor(Color.parseColor("#ffffff"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于模块宽度的一半 - 文字宽度的一半
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset clears the highlight colour and fake bold, so the next letter starts again
			// from gray.
			paint.reset();
		}
	}


	public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

}
