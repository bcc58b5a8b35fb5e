/*
 * ListView with a footer row that drives paged loading. updateFooter is the one place that both
 * changes the footer and records loadState; the footer shows a spinner, shows a retry text, or
 * hides when everything is loaded. A load starts from Pull2LoadScrollListener, installed in init,
 * when scrolling passes a page-based threshold. It also starts from a tap on the footer while in
 * LV_FAILED with network available. The caller reports the outcome through setLoadFinished. Touch
 * interception steps aside for gestures that have moved more horizontally than vertically.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ToastUtil;

/**
 * 上拉加载加载更多
 * 
 */
public class Pull2LoadListView extends ListView implements View.OnClickListener {
	
	private View footerView;
	private RelativeLayout loadMoreFrame;
	private TextView loadingText;
	private ProgressBar progressBar;
    private RelativeLayout loadMoreView;
    Context context;
	/**
	 * Starting in LV_FAILED means a tap on the footer can start the first load.
	 */
	PullState loadState = PullState.LV_FAILED;
	OnLoadMoreListener loadMoreListener;
	/**
	 * Page counters set by the caller and read by Pull2LoadScrollListener to compute its load
	 * threshold.
	 */
	public int pageIndex = 1;
	public int pageSize = 100;
	/**
	 * Gates only scroll-triggered loading; a tap on the footer ignores it.
	 */
	boolean enabled = false;
	
	/**
	 * Set by the caller. The scroll listener shows the no-more toast once at the bottom in LV_OVER
	 * and then clears it.
	 */
	public boolean noMoreTipPending = false; // 全部加载完成标记
	
	private float lastY;
	private float lastX;
	private float totalDx;
	private float totalDy;
	
	public Pull2LoadListView(Context context) {
		super(context);
		init(context);
	}
	
	public Pull2LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public Pull2LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * LV_OVER hides the footer's contents, but the footer view stays attached to the list.
	 */
	void updateFooter(PullState state) {
		switch (state) {
		case LV_LOADING:
			loadMoreView.setVisibility(View.VISIBLE);
			loadMoreFrame.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setText("加载中......");
			break;
		case LV_FAILED:
			loadMoreView.setVisibility(View.VISIBLE);
			loadMoreFrame.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			loadingText.setText("加载失败，点击重试");
			break;
		case LV_OVER:
			loadMoreView.setVisibility(View.GONE);
			loadMoreFrame.setVisibility(View.GONE);
			break;
		}
		loadState = state;
	}
	
	public void init(Context context) {
		this.context = context;
		// A count of 0 keeps the default page size of 100.
		if (AppConfig.count != 0) {
			this.pageSize = AppConfig.count;
		}
		
		// The footer is built before the scroll listener is installed because onScroll can call
		// updateFooter, which uses the footer's views.
		initFooter(context);
		this.setOnScrollListener(new Pull2LoadScrollListener(Pull2LoadListView.this));
	}
	
	public void setLoadFinished(boolean isLoadFinish) {
		// Without a built footer the call changes neither the footer nor loadState.
		if (footerView == null) {
			return;
		} else if (isLoadFinish) {
			updateFooter(PullState.LV_OVER);
		} else {
			// Not finished is shown as a failure, which offers the tap-to-retry path in onClick.
			updateFooter(PullState.LV_FAILED);
		}
	}
	
	public void initFooter(Context context) {
		// Inflating against this list with attachToRoot false gives the footer list layout params;
		// addFooterView attaches it.
		this.footerView = LayoutInflater.from(context).inflate(R.layout.footer_list_pull2load, this, false);
		this.loadMoreFrame = (RelativeLayout)this.footerView.findViewById(R.id.rl_loadmore_frame); // 整个载入更多部分的View Container
		this.loadingText = (TextView)this.footerView.findViewById(R.id.tv_loading); // 加载文字
		this.progressBar = (ProgressBar)this.footerView.findViewById(R.id.pb_loading); // 进度条
		this.loadMoreView = (RelativeLayout)this.footerView.findViewById(R.id.rl_loadmore); // 载入更多的按钮
		this.loadMoreView.setOnClickListener(this);
		this.addFooterView(this.footerView);
	}
	
	@Override
	public void onClick(View v) {
		// Taps while loading or after everything is loaded do nothing.
		if (loadMoreListener != null && loadState == PullState.LV_FAILED) {
			if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
				ToastUtil.showToast(context, R.string.tips_common_invalidNet);
				return;
			}
			if (context != null && NetworkUtils.isNetworkAvailable(context)) {
				// LOADING is set before the callback, so the caller's setLoadFinished decides the
				// final state.
				updateFooter(PullState.LV_LOADING);
				loadMoreListener.onLoadMore();
			}
		}
	}
	
	/**
	 * 事件拦截，拦截列表上下滑动
	 */
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) { 
        case MotionEvent.ACTION_DOWN: { 
            lastX = ev.getX(); 
            lastY = ev.getY();
            totalDx = 0;
            totalDy = 0;
            break; 
        } 
        case MotionEvent.ACTION_MOVE: { 
            float x = ev.getX(); 
            float y = ev.getY();
            
            // Adds each step's size, unlike ParentViewPager. Steps of (5, 2) and (4, 3) give dx 9
            // and dy 5, so the gesture counts as horizontal.
            totalDx += Math.abs(x - lastX);
            totalDy += Math.abs(y - lastY);
            lastX = x;
            lastY = y;
            
            if (totalDx > totalDy) {
                // Not intercepting leaves horizontal gestures to the children. Ties and vertical
                // gestures fall through to normal ListView interception.
                return false;
            }
            break; 
        } 
        }
        return super.onInterceptTouchEvent(ev);
    } 
	
	public void setEnable(boolean status) {
		this.enabled = status;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
}
