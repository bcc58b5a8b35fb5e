/*
 * Opens the wallet detail screen for a tapped favorite. The stored JSON of the favorite at that
 * position is parsed back into a RebateList and passed as the serializable extra
 * "integralCodeList".
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.activity.wallet.detail.WalletDetailActivity;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 心仪商品列表点击监听
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final FavoriteProdActivity activity;
    FavoriteItemClickListener(FavoriteProdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The repeated-click check is keyed by list position, so quick repeat taps on the same row
        // are ignored.
        if(ViewUtil.isRepeatedClick(position)){ // 防止连续点击
            return;
        }
        // 非重复点击，执行点击事件
        Intent intent = new Intent(activity, WalletDetailActivity.class);
        Bundle bundles = new Bundle();
        // Relies on the JSON field written when the favorite was stored. putSerializable accepts
        // the parsed RebateList only because that type is Serializable.
        bundles.putSerializable("integralCodeList",
                JSON.parseObject(activity.adapter.getProducts().get(position).getJson(), RebateList.class));
        intent.putExtras(bundles);
        activity.startActivity(intent);
    }
}
