/*
 * Holds the cash, count and date text views of one exchange list row; the fields are public and
 * filled by whoever inflates the row.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.widget.TextView;

class ExchangeViewHolder
{
    public TextView cashView;
    public TextView countView;
    public TextView dateView;
    final ExchangeActivity exchangeActivity;

    ExchangeViewHolder(ExchangeActivity exchangeactivity)
    {
        super();
        exchangeActivity = exchangeactivity;
    }
}
