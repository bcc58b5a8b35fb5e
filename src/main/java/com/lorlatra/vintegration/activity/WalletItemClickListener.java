/*
 * Opens the wallet detail screen for a tapped rebate row. The row's item is placed in a Bundle as
 * a Serializable under "integralCodeList", and WalletDetailActivity is started through
 * MainActivity.startActivity.
 */
package com.lorlatra.vintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorlatra.vintegration.activity.wallet.detail.WalletDetailActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.io.Serializable;

class WalletItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    WalletItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's rebate as the adapter shows it; the header and the footer have none.
        Object rebate = parent.getItemAtPosition(position);
        // Repeated taps are detected by row position, not by view id as on the banner.
        if (rebate != null && !ViewUtil.isRepeatedClick(position)) {
            Intent intent = new Intent(activity, WalletDetailActivity.class);
            Bundle bundle = new Bundle();
            // The cast throws ClassCastException if the adapter's item does not implement
            // Serializable.
            bundle.putSerializable("integralCodeList", (Serializable) rebate);
            intent.putExtras(bundle);
            // detailRefreshFlag is cleared on every opening, before the detail screen starts.
            AppConfig.detailRefreshFlag = false;
            activity.startActivity(intent);
        }
    }
}
