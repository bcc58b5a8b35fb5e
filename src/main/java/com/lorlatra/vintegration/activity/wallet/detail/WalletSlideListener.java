/*
 * Closes the owning WalletDetailActivity with its slide-out animation when the slide layout
 * reports a sliding gesture.
 */
package com.lorlatra.vintegration.activity.wallet.detail;

import com.lorlatra.vintegration.view.OnSlidingTouchListener;

/**
 * 返利活动页面滑动手势监听器
 */
class WalletSlideListener implements OnSlidingTouchListener {
    private WalletDetailActivity activity;

    WalletSlideListener(WalletDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlide() {
        activity.closeWithAnimation();
    }

}
