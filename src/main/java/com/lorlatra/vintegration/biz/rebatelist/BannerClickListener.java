/*
 * Opens the web page linked from a tapped banner: the listener is tied to one pager position,
 * looks up that banner's carousel entry, puts the page details into static AppConfig fields and
 * starts WebViewActivity.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.bean.homeactivity.PictureCarousel;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * Banner图片点击跳转监听器
 * 根据点击的位置跳转到对应的活动页面
 */
class BannerClickListener implements View.OnClickListener {
    final int position;
    final BannerPagerAdapter host;

    BannerClickListener(BannerPagerAdapter bannerPagerAdapter, int position) {
        this.host = bannerPagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtil.isRepeatedClick(v.getId())) {
            // The pager position can run past the page count, so it is reduced modulo the number
            // of banner views: with 3 views, position 7 reads carousels index 1.
            PictureCarousel carousel = host.carousels.get(position % host.views.size());
            // A missing entry or an empty link makes the tap do nothing.
            if (carousel == null || ValidateUtil.isEmpty(carousel.getLinkaddress()))
                return;

            // 设置页面编码、标题和跳转地址
            AppConfig.webPageId = "P0101";
            AppConfig.webPageName = "首页banner广告详情";
            AppConfig.materialKey = carousel.getMaterialskey();
            AppConfig.webTitle = "活动详情";
            AppConfig.webUrl = carousel.getLinkaddress();

            // The intent carries no extras, so the AppConfig fields set above must be filled
            // first; host.context has to be an Activity for the cast below.
            Intent intent = new Intent(host.context, WebViewActivity.class);
            ((Activity) host.context).startActivity(intent);
        }
    }
}
