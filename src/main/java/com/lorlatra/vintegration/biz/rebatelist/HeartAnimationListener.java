/*
 * Swaps the heart icon and its floating copy to the alternate star image while the favourite
 * animation runs, and swaps them back when it ends.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.view.animation.Animation;

import com.lorlatra.vintegration.R;

/**
 * 收藏动画监听，动画期间切换收藏图标
 */
class HeartAnimationListener implements Animation.AnimationListener {
    final RebateListActivity activity;

    HeartAnimationListener(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both icons are reset together because both run the same animation in the handler.
        activity.heartRebateIcon.setImageResource(R.drawable.rebatelist_ico_rebatestar);
        activity.heartRebateFloatIcon.setImageResource(R.drawable.rebatelist_ico_rebatestar);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.heartRebateIcon.setImageResource(R.drawable.rebatelist_ico_rebatestar2);
        activity.heartRebateFloatIcon.setImageResource(R.drawable.rebatelist_ico_rebatestar2);
    }
}
