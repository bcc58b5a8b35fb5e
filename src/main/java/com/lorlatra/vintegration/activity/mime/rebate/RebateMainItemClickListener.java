/*
 * Routes taps on RebateMainActivity's menu list by position: 0 opens MarketRebateActivity, 1
 * VCodeActivity, 2 ActivityRebateActivity and 3 ExchangeActivity. Any other position does nothing.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.View;
import android.widget.AdapterView;

class RebateMainItemClickListener
    implements AdapterView.OnItemClickListener
{
    final RebateMainActivity activity;

    RebateMainItemClickListener(RebateMainActivity rebatemainactivity)
    {
        super();
        activity = rebatemainactivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cases are tied to the order of the menu items, so reordering the list means changing
        // these numbers.
        switch (position)
        {
        default:
            return;

        case 0:
            activity.startActivity(MarketRebateActivity.class);
            return;

        case 1:
            activity.startActivity(VCodeActivity.class);
            return;

        case 2:
            activity.startActivity(ActivityRebateActivity.class);
            return;

        case 3:
            activity.startActivity(ExchangeActivity.class);
            return;
        }
    }
}
