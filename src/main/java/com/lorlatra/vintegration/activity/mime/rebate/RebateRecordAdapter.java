/*
 * Backs the activity-rebate list with records that only grow by appending pages. Rows are inflated
 * once and their three text views cached in a RebateViewHolder set as the row tag. Each bind fills
 * in the date, the activity name and the amount.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.rebaterecord.ActivityRebate;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动返利数据项
 */
class RebateRecordAdapter extends BaseAdapter {
	/**
	 * Accumulates all loaded pages in order; nothing in this class clears it.
	 */
	private List<ActivityRebate> items = new ArrayList<ActivityRebate>();
	final ActivityRebateActivity activity;

	public RebateRecordAdapter(ActivityRebateActivity activity) {
		this.activity = activity;
	}

	public ActivityRebate getItemAt(int position) {
		return items.get(position);
	}

	public void addItems(List<ActivityRebate> resultList) {
		items.addAll(resultList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions rather than record keys.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Reuses the scan-code row layout and its view ids, so changing item_vcode_list also
			// changes this list.
			view = LayoutInflater.from(activity).inflate(R.layout.item_vcode_list, parent, false);
			RebateViewHolder holder = new RebateViewHolder(activity);
			holder.dateView = (TextView) view.findViewById(R.id.tv_vcode_date);
			holder.productView = (TextView) view.findViewById(R.id.tv_vcode_product);
			holder.cashView = (TextView) view.findViewById(R.id.tv_vcode_cash);
			view.setTag(holder);
		}
		RebateViewHolder holder = (RebateViewHolder) view.getTag();
		holder.dateView.setText(getItemAt(position).getReduceTime());
		holder.productView.setText(getItemAt(position).getActivityName());
		// The total is placed between a fixed prefix and suffix without any formatting.
		holder.cashView.setText("返"+getItemAt(position).getTotalmoney()+"元");
		return view;
	}

}
