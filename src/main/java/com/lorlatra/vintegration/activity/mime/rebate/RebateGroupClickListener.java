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

    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
    {
        String ifread = activity.adapter.getMsgGroup(i).getIfread();
        if (!ValidateUtil.isEmpty(ifread) && ifread.equals("0"))
        {
            activity.adapter.getMsgGroup(i).setIfread("1");
            activity.adapter.notifyDataSetChanged();
            String receiptskey = activity.adapter.getMsgGroup(i).getReceiptskey();
            if (!ValidateUtil.isEmpty(receiptskey))
            {
                // Report the record as read and decrease the unread counter.
                (new MarkReadTask(activity)).execute(new String[] {
                    receiptskey
                });
                if (!ValidateUtil.isEmpty(AppConfig.firstRebateCount))
                {
                    i = Integer.parseInt(AppConfig.firstRebateCount) - 1;
                    if (i > 0)
                    {
                        AppConfig.firstRebateCount = String.valueOf(i);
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
