/*
 * Opens RebateDetailActivity for a tapped rebate row and passes the row object and whether it is
 * already a favourite.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.biz.rebatedetail.RebateDetailActivity;

/**
 * 列表数据点击后跳转到对应的详情页面，同时传递该商品的必要数据
 */
class RebateItemClickListener implements AdapterView.OnItemClickListener {
    final RebateListActivity activity;

    RebateItemClickListener(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳过列表头部（banner、页签栏）和底部
        if (activity.rebateListView.getAdapter().getItem(position) != null) {
            // getItem gives null for the header row and whenever the list is empty, so those taps
            // do nothing.
            Intent intent = new Intent(activity, RebateDetailActivity.class);
            Bundle bundle = new Bundle();
            // 参数传递
            RebateList rebateItem = (RebateList) activity.rebateListView.getAdapter().getItem(position);
            // 已收藏的商品
            if (rebateItem.getSkuInfo() != null && activity.skuKeys.contains(rebateItem.getSkuInfo().getSkukey()))
                bundle.putBoolean("heartFlag", true);

            // "heartFlag" is put only when the sku key is in skuKeys and is absent otherwise; the
            // row itself goes in as a Serializable under "integralCodeList".
            bundle.putSerializable("integralCodeList", rebateItem);
            intent.putExtras(bundle);
            // Request code 1 marks this launch for the result callback.
            activity.startActivityForResult(intent, 1, true);
        }
    }
}
