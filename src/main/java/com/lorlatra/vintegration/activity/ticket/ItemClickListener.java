/*
 * Makes a tap anywhere on a goods row act as a tap on its checkbox. performClick toggles the box
 * and fires that row's GoodsCheckedListener, which updates receiptMap.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.view.View;
import android.widget.CheckBox;

import com.lorlatra.vintegration.R;

class ItemClickListener implements View.OnClickListener{

    final RebateGoodsAdapter adapter;

    ItemClickListener(RebateGoodsAdapter rebateGoodsAdapter) {
        adapter = rebateGoodsAdapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.ticket_item_cb_checkbox);

        checkBox.performClick();
    }
}
