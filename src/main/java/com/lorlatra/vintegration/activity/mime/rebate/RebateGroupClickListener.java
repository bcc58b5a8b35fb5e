/*
 * Marks a rebate group as read when the user taps it in MarketRebateActivity. An unread group
 * (ifread "0") is flipped to "1" locally and redrawn at once. MarkReadTask then reports it by
 * receipts key, and the shared counter AppConfig.firstRebateCount drops by one. Every path returns
 * false, so the list still expands or collapses the group as usual.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.View;
import android.widget.ExpandableListView;

import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;

class RebateGroupClickListener
    implements ExpandableListView.OnGroupClickListener
{
    final MarketRebateActivity activity;

    RebateGroupClickListener(MarketRebateActivity marketrebateactivity)
    {
        super();
        activity = marketrebateactivity;
    }

    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
    {
        String ifread = activity.adapter.getMsgGroup(groupPosition).getIfread();
        // Only "0" counts as unread; an empty or any other value skips the whole update.
        if (!ValidateUtil.isEmpty(ifread) && ifread.equals("0"))
        {
            activity.adapter.getMsgGroup(groupPosition).setIfread("1");
            activity.adapter.notifyDataSetChanged();
            String receiptskey = activity.adapter.getMsgGroup(groupPosition).getReceiptskey();
            if (!ValidateUtil.isEmpty(receiptskey))
            {
                // Report the record as read and decrease the unread counter.
                new MarkReadTask(activity).execute(receiptskey);
                // The counter is kept as a string and empty means none. "3" becomes "2", while "1"
                // drops to 0 and is stored as "" rather than "0".
                if (!ValidateUtil.isEmpty(AppConfig.firstRebateCount))
                {
                    int unreadCount = Integer.parseInt(AppConfig.firstRebateCount) - 1;
                    if (unreadCount > 0)
                    {
                        AppConfig.firstRebateCount = String.valueOf(unreadCount);
                    } else
                    {
                        AppConfig.firstRebateCount = "";
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
