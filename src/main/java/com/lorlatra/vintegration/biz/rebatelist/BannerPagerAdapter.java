package com.lorlatra.vintegration.biz.rebatelist;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlatra.vintegration.bean.homeactivity.PictureCarousel;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

/**
 * Loops a fixed set of image views. With no view the pager has no page, with one view one page.
 * Otherwise its count is Integer.MAX_VALUE and each position maps to views.get(position % size).
 */
public class BannerPagerAdapter extends PagerAdapter {

    Context context;
    List<ImageView> views;
    List<PictureCarousel> carousels;

    public BannerPagerAdapter(Context context, List<ImageView> views, List<PictureCarousel> carousels) {
        this.context = context;
        this.views = views;
        this.carousels = carousels;
    }

    /**
     * Views are reused by position, so they are not removed here. instantiateItem detaches a view
     * before re-adding it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        return ValidateUtil.isEmpty(views) ? 0 : views.size() != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = views.get(position % views.size());
        // The same ImageView comes back for different positions, so it is detached from its
        // current parent before being added again.
        if (imageView.getParent() != null) {
            container.removeView(imageView);
        }
        container.addView(imageView);
        // Receives the raw pager position, not the index into views.
        imageView.setOnClickListener(new BannerClickListener(this, position));

        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
