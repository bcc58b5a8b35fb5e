/*
 * Backs a list view with exchange records. The list only grows: each addItems call appends a page
 * of results and triggers a redraw. getView binds one record to three text views of a recycled
 * row. Each row is inflated once and its views are cached in an ExchangeViewHolder stored as the
 * row's tag, so later binds skip the findViewById lookups.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.rebaterecord.ExchangeRecord;

import java.util.ArrayList;
import java.util.List;

class ExchangeRecordAdapter extends BaseAdapter {

	/**
	 * Holds every page received so far in arrival order; nothing in this class removes or replaces
	 * entries.
	 */
	private List<ExchangeRecord> items = new ArrayList<ExchangeRecord>();
	final ExchangeActivity activity;

	public ExchangeRecordAdapter(ExchangeActivity activity) {
		this.activity = activity;
	}

	public ExchangeRecord getItemAt(int position) {
		return items.get(position);
	}

	public void addItems(List<ExchangeRecord> resultList) {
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
		// Ids are the row positions, not record keys.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_exchange_list, parent, false);
			ExchangeViewHolder holder = new ExchangeViewHolder(activity);
			holder.dateView = (TextView) view.findViewById(R.id.tv_market_date);
			// Going by the bindings below, cashView shows the current mobile number and countView
			// shows the recharge amount, whatever the view names suggest.
			holder.cashView = (TextView) view.findViewById(R.id.tv_exchane_phonenum);
			holder.countView = (TextView) view.findViewById(R.id.tv_market_cash);
			view.setTag(holder);
		}
		ExchangeViewHolder holder = (ExchangeViewHolder) view.getTag();
		holder.dateView.setText(getItemAt(position).getSubmittime());
		holder.cashView.setText(getItemAt(position).getCurrentmobile());
		// The recharge amount is concatenated as-is between a fixed prefix and suffix; a null
		// value would print as the text null.
		holder.countView.setText("兑换"+getItemAt(position).getRechargemoney()+"元");
		return view;
	}

}
