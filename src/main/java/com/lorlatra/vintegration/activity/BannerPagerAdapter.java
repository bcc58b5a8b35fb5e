/*
 * Feeds MainActivity's banner ImageViews to the home ViewPager, reusing them in a cycle so the
 * pager can be swiped without end. Each page it creates gets a BannerClickListener bound to that
 * page's virtual position.
 */
package com.lorlatra.vintegration.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlatra.vintegration.utils.ValidateUtil;

class BannerPagerAdapter extends PagerAdapter {

    final MainActivity activity;

    BannerPagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {


    }

    @Override
    public int getCount() {
        // One picture gives a count of 1, so it cannot be swiped. No pictures or several pictures
        // report Integer.MAX_VALUE, and positions then wrap by modulo.
        if (ValidateUtil.isEmpty(activity.pictureList) || activity.pictureList.size() != 1) {
            return Integer.MAX_VALUE;
        }
        return 1;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView bannerImageView = activity.bannerViews.get(position % activity.bannerViews.size());
        // One ImageView serves many positions, so it is detached from its current parent before
        // being added again. A view with a parent cannot be added to another container.
        if (bannerImageView.getParent() != null) {
            container.removeView(bannerImageView);
        }
        container.addView(bannerImageView);

        bannerImageView.setOnClickListener(new BannerClickListener(this, position));
        return bannerImageView;
    }
}
