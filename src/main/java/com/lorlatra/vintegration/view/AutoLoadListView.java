/*
 * ListView with a footer row that shows a loading spinner, a tap-to-retry failure message or
 * nothing, tracked as a LoadState. Callers move the footer through onLoadComplete and
 * setLoadingAllFlag. A tap on the footer in the failure state calls OnLoadMoreListener.onLoadMore
 * once the network is available. Every constructor inflates the footer and installs an
 * AutoLoadScrollListener given this view. Touch interception is given up for mostly horizontal
 * drags so nested horizontal views can scroll.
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
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ToastUtil;

public class AutoLoadListView extends ListView implements View.OnClickListener {
    /**
     * Public page counter starting at 1; nothing in this file changes it.
     */
    public int pageIndex = 1;
    /**
     * Defaults to 100; setPageSize can replace it.
     */
    int pageSize = 100;

    private float lastX;
    private float lastY;
    /**
     * Absolute distances moved since the last ACTION_DOWN, summed per axis.
     */
    private float totalDx;
    private float totalDy;

    Context context;

    LoadState loadState;
    boolean autoLoad = true;

    boolean allLoaded = false;
    boolean showLoadingAllMsg = true;

    private View footerView;
    private RelativeLayout loadMoreLayout;
    private RelativeLayout loadMoreFrame;
    private TextView footerText;
    private ProgressBar footerProgress;

    OnLoadMoreListener loadMoreListener;
    OnScrollListener scrollListener;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoLoadListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * LOADING shows the footer with spinner and text, FINISH hides the whole footer, and FAILURE
     * shows the text without the spinner. Only LOADING makes the spinner visible again.
     */
    void updateLoadState(LoadState state) {
        switch (state) {
            case LOADING:
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreFrame.setVisibility(VISIBLE);
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText("加载中......");
                break;

            case FINISH:
                loadMoreLayout.setVisibility(View.GONE);
                loadMoreFrame.setVisibility(View.GONE);
                break;

            case FAILURE:
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreFrame.setVisibility(VISIBLE);
                footerProgress.setVisibility(View.GONE);
                footerText.setText("加载失败，点击重试");
                break;
        }
        loadState = state;
    }

    public void initView(Context context) {
        this.context = context;
        // Set directly without updateLoadState, so the footer keeps the visibility from its layout
        // until the first update.
        loadState = LoadState.FINISH;

        allLoaded = false;

        addLoadMoreFooter(context);
        this.setOnScrollListener(new AutoLoadScrollListener(this));
    }

    /**
     * true hides the footer (FINISH) and false shows the retry message (FAILURE); nothing happens
     * if no footer exists.
     */
    public void onLoadComplete(boolean isAllDone) {
        if (footerView != null) {
            if (isAllDone)
                updateLoadState(LoadState.FINISH);
            else
                updateLoadState(LoadState.FAILURE);
        }
    }

    public void addLoadMoreFooter(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_list_pull2load, this, false);

        loadMoreFrame = (RelativeLayout) footerView.findViewById(R.id.rl_loadmore_frame);
        footerText = (TextView) footerView.findViewById(R.id.tv_loading);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_loading);
        loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.rl_loadmore);

        // The click goes to onClick, which only acts in the FAILURE state.
        loadMoreLayout.setOnClickListener(this);

        this.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        // Retry needs a listener and the FAILURE state, and nothing happens if context is null.
        // With no network a toast appears and the state stays FAILURE; otherwise the footer
        // switches to LOADING before onLoadMore is called.
        if (loadMoreListener != null) {
            if (loadState == LoadState.FAILURE) {
                if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, R.string.tips_common_invalidNet);
                } else {
                    if (context != null && NetworkUtils.isNetworkAvailable(context)) {
                        updateLoadState(LoadState.LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x;
        float y;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Example: steps of (3,1) then (2,5) give totals 3/1, which returns false so the
                // child keeps the drag, and then 5/6, which falls back to ListView's own
                // interception.
                if (totalDx > totalDy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setAutoFlag(boolean flag) {
        autoLoad = flag;
    }

    /**
     * Also resets showLoadingAllMsg to true and hides the footer, whatever the flag is.
     */
    public void setLoadingAllFlag(boolean flag) {
        this.allLoaded = flag;
        this.showLoadingAllMsg = true;
        updateLoadState(LoadState.FINISH);
    }

    public void setLoadingAllMsgFlag(boolean flag) {
        this.showLoadingAllMsg = flag;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setPageSize(int pageSize) {
        // 0 means read the "COUNT" preference (default "100"); Integer.valueOf throws
        // NumberFormatException if the stored text isn't a number.
        this.pageSize = pageSize == 0 ? Integer.valueOf(PrefsUtil.getString(context, "COUNT", "100")) : pageSize;
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
