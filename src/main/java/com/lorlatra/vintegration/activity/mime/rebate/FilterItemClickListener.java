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

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String text = filterAdapter.getTextAt(i);
        panelView.setVisibility(8);
        selectedTextView.setVisibility(0);
        selectedTextView.setText(text);
        activity.popupWindow.dismiss();
        if (((String)selectedTextView.getTag()).equals("year"))
        {
            if (text.equals("\u5168\u90E8"))
            {
                text = "";
            }
            activity.yearFilter = text;
            activity.monthFilter = "";
            activity.page = 1;
            activity.monthText.setVisibility(0);
            activity.monthText.setText("\u5168\u90E8");
            if (NetworkUtils.isNetworkAvailable(activity))
            {
                MarketRebateRecordTask task = new MarketRebateRecordTask(activity);
                task.setYearMonth(activity.yearFilter, activity.monthFilter);
                task.execute(new Integer[] {
                    Integer.valueOf(activity.page), Integer.valueOf(activity.pageSize)
                });
            } else
            {
                activity.adapter.clearGroups();
                activity.adapter.notifyDataSetChanged();
                activity.noDataLayout.setVisibility(0);
                activity.errorIcon.setImageResource(R.drawable.ico_err_network);
                activity.errorText.setText("\u7F51\u7EDC\u8FDE\u63A5\u5F02\u5E38");
            }
        } else
        {
            if (text.equals("\u5168\u90E8"))
            {
                text = "";
            }
            activity.monthFilter = text;
            activity.page = 1;
            if (NetworkUtils.isNetworkAvailable(activity))
            {
                MarketRebateRecordTask task = new MarketRebateRecordTask(activity);
                task.setYearMonth(activity.yearFilter, activity.monthFilter);
                task.execute(new Integer[] {
                    Integer.valueOf(activity.page), Integer.valueOf(activity.pageSize)
                });
            } else
            {
                activity.adapter.clearGroups();
                activity.adapter.notifyDataSetChanged();
                activity.noDataLayout.setVisibility(0);
                activity.errorIcon.setImageResource(R.drawable.ico_err_network);
                activity.errorText.setText("\u7F51\u7EDC\u8FDE\u63A5\u5F02\u5E38");
            }
        }
        activity.logService.logEventWithExtend("E003", "", (new StringBuilder()).append(activity.yearFilter).append(activity.monthFilter).toString());
    }
}
