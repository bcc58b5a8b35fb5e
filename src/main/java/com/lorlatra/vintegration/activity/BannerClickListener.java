/*
 * Opens the web page behind a tapped home banner. The pager position is mapped back to a picture,
 * the picture's link and material key are copied into the static AppConfig web fields, and
 * WebViewActivity is started through MainActivity. Taps go through only when
 * ViewUtil.isRepeatedClick reports no repeat for the view id.
 */
package com.lorlatra.vintegration.activity;

import android.view.View;

import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.bean.homeactivity.PictureCarousel;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 首页轮播banner监听事件
 */
class BannerClickListener implements View.OnClickListener {

    final BannerPagerAdapter adapter;
    final int position;

    BannerClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtil.isRepeatedClick(v.getId())) {
            // The pager position is a virtual index that can run up to Integer.MAX_VALUE, so it is
            // reduced modulo the number of banner views. For example, position 7 with 3 views
            // gives picture 2. This relies on pictureList and bannerViews having matching order.
            PictureCarousel picture = adapter.activity.pictureList.get(position % adapter.activity.bannerViews.size());
            if (picture != null && !ValidateUtil.isEmpty(picture.getLinkaddress())) {
                // The AppConfig fields are filled before launchClass so they are already set when
                // WebViewActivity starts. A picture with an empty link opens nothing.
                AppConfig.webPageId = "P0101";
                AppConfig.webPageName = "首页banner广告详情";
                AppConfig.materialKey = picture.getMaterialskey();
                AppConfig.webTitle = "活动详情";
                AppConfig.webUrl = picture.getLinkaddress();
                adapter.activity.launchClass(WebViewActivity.class);
            }
        }
    }
}
