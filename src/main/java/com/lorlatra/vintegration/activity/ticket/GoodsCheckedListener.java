/*
 * Keeps TicketGoodsActivity's receiptMap in step with one row's checkbox. Checking a box maps the
 * row's activity key to its SKU key and highlights the row. Unchecking removes the key and
 * restores #ffffff. Rows whose slestatus is "1" cannot be checked.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.brand.SkuInfo;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.utils.ToastUtil;

/**
 * checkbox监听
 *
 */
class GoodsCheckedListener implements CompoundButton.OnCheckedChangeListener{

    final RebateGoodsAdapter adapter;

    final int position;
    final RebateList rebate;
    final SkuInfo sku;

    GoodsCheckedListener(RebateGoodsAdapter rebateGoodsAdapter, int position, RebateList rebateList, SkuInfo skuInfo) {
        adapter = rebateGoodsAdapter;
        this.position = position;
        rebate = rebateList;
        sku = skuInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // RebateGoodsAdapter writes the tag as "activityKey,position". For example, "A1,3" gives
        // key "A1" and position 3.
        String[] tag = buttonView.getTag().toString().split(",");
        String activityKey = tag[0];

        RelativeLayout layout = (RelativeLayout) buttonView.getParent();

        // The status guard runs only when the tag's position matches the position this listener
        // was built with.
        if (tag[1].equals(String.valueOf(position))) {
            if (isChecked && "1".equals(rebate.getSlestatus())) {
                // performClick toggles the box back off, which re-enters this method with
                // isChecked false and removes the key and highlight; the return then skips the put
                // below.
                buttonView.performClick();
                ToastUtil.showToast(adapter.activity.getApplicationContext(), R.string.tips_ticket_invalidpro);
                return;
            }
        }

        if (isChecked) {
            // A null sku stores a null value, and the adapter's containsKey still treats that row
            // as checked.
            adapter.activity.receiptMap.put(activityKey, sku == null ? null : sku.getSkukey());
            layout.setBackgroundColor(Color.parseColor("#feefef"));
        } else {
            adapter.activity.receiptMap.remove(activityKey);
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
