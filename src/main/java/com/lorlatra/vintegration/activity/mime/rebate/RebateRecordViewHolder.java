/*
 * Holds the views of one rebate record row: amount, cash, count, date, product image and name,
 * total money and integral. The fields are package-private and filled by whoever creates the row.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.widget.ImageView;
import android.widget.TextView;

class RebateRecordViewHolder
{
    TextView amountView;
    TextView cashView;
    TextView countView;
    TextView dateView;
    ImageView prodImageView;
    TextView prodNameView;
    TextView totalMoneyView;
    TextView integralView;
    final MarketRebateActivity activity;

    RebateRecordViewHolder(MarketRebateActivity marketrebateactivity)
    {
        super();
        activity = marketrebateactivity;
    }
}
