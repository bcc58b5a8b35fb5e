/*
 * Reacts to a group expansion in MarketRebateActivity's expandable list by walking every group
 * index known to the activity's adapter.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.widget.ExpandableListView;

// Keeps only the most recently expanded group open.
class ExclusiveGroupExpandListener
    implements ExpandableListView.OnGroupExpandListener
{
    final MarketRebateActivity activity;

    ExclusiveGroupExpandListener(MarketRebateActivity marketrebateactivity)
    {
        super();
        activity = marketrebateactivity;
    }

    public void onGroupExpand(int groupPosition)
    {
        // The bound comes from adapter.groups, so it must stay in step with the groups the list
        // actually shows; only the just-expanded index is skipped.
        for (int j = 0; j < activity.adapter.groups.size(); j++)
        {
            if (groupPosition != j)
            {
                activity.expandableListView.collapseGroup(j);
            }
        }

    }
}
