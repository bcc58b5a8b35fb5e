/*
 * Applies a pick from the year or month filter pop-up of MarketRebateActivity. The tag on
 * selectedTextView decides which filter changes: the chosen text goes into yearFilter or
 * monthFilter, page resets to 1, and a MarketRebateRecordTask reloads with both filters. With no
 * network, the list is cleared and the error panel shown instead. Both paths log the combined
 * filter as event E003.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.NetworkUtils;

class FilterItemClickListener
    implements AdapterView.OnItemClickListener
{
    final MarketRebateActivity activity;
    final FilterAdapter filterAdapter;
    final View panelView;
    final TextView selectedTextView;

    FilterItemClickListener(MarketRebateActivity marketrebateactivity, FilterAdapter filteradapter, View view, TextView textview)
    {
        super();
        activity = marketrebateactivity;
        filterAdapter = filteradapter;
        panelView = view;
        selectedTextView = textview;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String text = filterAdapter.getTextAt(position);
        // Every pick hides the option panel, shows the chosen label and closes the pop-up before
        // any filtering happens.
        panelView.setVisibility(View.GONE);
        selectedTextView.setVisibility(View.VISIBLE);
        selectedTextView.setText(text);
        activity.popupWindow.dismiss();
        // The tag must be a non-null String; any value other than "year" is handled as the month
        // filter.
        if (((String)selectedTextView.getTag()).equals("year"))
        {
            // This label maps to an empty filter string, so the request then carries no year
            // restriction.
            if (text.equals("\u5168\u90E8"))
            {
                text = "";
            }
            activity.yearFilter = text;
            // Changing the year also clears the month. The month label is reset to the same
            // catch-all label, so a year pick sends that year with an empty month.
            activity.monthFilter = "";
            // Paging restarts at 1 so the new filter starts from its first page instead of
            // continuing the old paging.
            activity.page = 1;
            activity.monthText.setVisibility(View.VISIBLE);
            activity.monthText.setText("\u5168\u90E8");
            if (NetworkUtils.isNetworkAvailable(activity))
            {
                MarketRebateRecordTask task = new MarketRebateRecordTask(activity);
                task.setYearMonth(activity.yearFilter, activity.monthFilter);
                task.execute(activity.page, activity.pageSize);
            } else
            {
                // Offline, the old groups are cleared so rows from the previous filter never
                // appear under the new one.
                activity.adapter.clearGroups();
                activity.adapter.notifyDataSetChanged();
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.errorIcon.setImageResource(R.drawable.ico_err_network);
                activity.errorText.setText("\u7F51\u7EDC\u8FDE\u63A5\u5F02\u5E38");
            }
        } else
        {
            if (text.equals("\u5168\u90E8"))
            {
                text = "";
            }
            // Only the month changes here; the current yearFilter is kept and sent along with it.
            activity.monthFilter = text;
            activity.page = 1;
            if (NetworkUtils.isNetworkAvailable(activity))
            {
                MarketRebateRecordTask task = new MarketRebateRecordTask(activity);
                task.setYearMonth(activity.yearFilter, activity.monthFilter);
                task.execute(activity.page, activity.pageSize);
            } else
            {
                activity.adapter.clearGroups();
                activity.adapter.notifyDataSetChanged();
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.errorIcon.setImageResource(R.drawable.ico_err_network);
                activity.errorText.setText("\u7F51\u7EDC\u8FDE\u63A5\u5F02\u5E38");
            }
        }
        // Year and month are joined with no separator, so an empty month logs the year alone and
        // two empty filters log an empty string.
        activity.logService.logEventWithExtend("E003", "", activity.yearFilter + activity.monthFilter);
    }
}
