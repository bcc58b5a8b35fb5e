/*
 * Backs the year or month filter pop-up of MarketRebateActivity with a fixed String array. Each
 * position shows its array entry in a recycled row layout, and getTextAt lets the click listener
 * read the chosen label back by position.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatra.vintegration.R;

class FilterAdapter extends BaseAdapter
{
    final MarketRebateActivity activity;
    /**
     * Stored by reference, so later changes the caller makes to the array appear on the next
     * redraw.
     */
    private String items[];

    public FilterAdapter(MarketRebateActivity marketrebateactivity, String items[])
    {
        super();
        activity = marketrebateactivity;
        this.items = items;
    }

    public String getTextAt(int i)
    {
        return items[i];
    }

    public int getCount()
    {
        return items.length;
    }

    public Object getItem(int i)
    {
        return getTextAt(i);
    }

    /**
     * The position doubles as the id, since the array offers no other key.
     */
    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A row is inflated only when no recycled view is offered; otherwise the old view is
        // reused and only its text is replaced.
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.item_remarket_datelist, viewgroup, false);
        }
        ((TextView)view.findViewById(R.id.tv_remarket_date)).setText(getTextAt(i));
        return view;
    }
}
