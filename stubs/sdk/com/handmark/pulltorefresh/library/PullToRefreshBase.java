/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which no registry
 * serves. Only what the app calls: a layout that wraps a list, and a pull up past its last item
 * in PULL_FROM_END mode calls OnRefreshListener.onRefresh until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/**
	 * Only two of the library's modes exist. PULL_FROM_START, BOTH and the manual-only mode are
	 * missing, so a pull at the top of the list never refreshes.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_END
	}

	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	/** shows the pull label while pulling, and that it loads while refreshing */
	private final TextView footer;
	private final int touchSlop;
	/** how far past the end a pull must go before letting go refreshes */
	private final float pullDistance;
	/**
	 * This starts in PULL_FROM_END and ignores any ptrMode set in the layout. The library reads
	 * ptrMode and otherwise starts in PULL_FROM_START.
	 */
	private Mode mode = Mode.PULL_FROM_END;
	private CharSequence pullLabel = "上拉刷新";
	private OnRefreshListener<T> listener;
	private boolean pulling;
	private boolean refreshing;
	private float downY;
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// the list takes the layout's attributes (divider, selector ...); the id stays with this view
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(android.R.id.list);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		footer.setVisibility(View.GONE);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = 48 * getResources().getDisplayMetrics().density;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * Labels given for any other mode are dropped, since only the end footer is ever shown.
	 */
	public void setPullLabel(CharSequence pullLabel, Mode mode) {
		if (mode == Mode.PULL_FROM_END) {
			this.pullLabel = pullLabel;
		}
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		// Enabling picks PULL_FROM_END, where the library falls back to its default mode,
		// PULL_FROM_START.
		setMode(enable ? Mode.PULL_FROM_END : Mode.DISABLED);
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		footer.setVisibility(View.GONE);
	}

	/** true when the last item is fully shown (or the list is empty) */
	private boolean isAtEnd() {
		int count = refreshableView.getCount();
		if (count == 0) {
			return true;
		}
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return refreshableView.getLastVisiblePosition() >= count - 1 && last != null
				&& last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (pulling) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				pulling = false;
				if (action == MotionEvent.ACTION_UP && startY - ev.getY() >= pullDistance
						&& listener != null) {
					refreshing = true;
					footer.setText("正在加载...");
					listener.onRefresh(this);
				} else {
					footer.setVisibility(View.GONE);
				}
			}
			return true;
		} else if (action == MotionEvent.ACTION_MOVE && mode == Mode.PULL_FROM_END && !refreshing
				&& downY - ev.getY() > touchSlop && isAtEnd()) {
			// a drag up at the end of the list: the list lets go of the gesture, the pull begins
			pulling = true;
			startY = ev.getY();
			footer.setText(pullLabel);
			footer.setVisibility(View.VISIBLE);
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		// keep the gesture even when the list does not take it, so a pull on an empty list works
		return super.dispatchTouchEvent(ev)
				|| (action == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED);
	}
}
