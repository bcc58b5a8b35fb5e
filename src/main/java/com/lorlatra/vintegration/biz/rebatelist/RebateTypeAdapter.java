/*
 * Supplies the rows of a category list. Each RebateTypeStc becomes an inflated item with a network
 * icon and its classifyname, and the row at selectedPosition gets a distinct background. Views are
 * reused through a holder kept in the view tag, so every bound value is set again on each call.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.rebatelist.domain.RebateTypeStc;
import com.lorlatra.vintegration.utils.ImageManager;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

/**
 * 返利分类表Adapter
 */
public class RebateTypeAdapter extends BaseAdapter {

	/**
	 * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = 0;

	private Context context;
	private List<RebateTypeStc> types;

	public RebateTypeAdapter(Context context, List<RebateTypeStc> list) {
		this.context = context;
		this.types = list;
	}

	/**
	 * Only stores the index. Rows change colour the next time getView binds them, so the caller
	 * has to refresh the list.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return ValidateUtil.isEmpty(types) ? 0 : types.size();
	}

	@Override
	public Object getItem(int position) {
		return ValidateUtil.isEmpty(types) ? null : types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RebateTypeHolder holder = null;

		// A new view gets its holder once, and a recycled view takes it back from getTag, which
		// avoids repeated findViewById lookups.
		if (convertView == null) {
			holder = new RebateTypeHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rebatelist_reabtetype_item, null);
			holder.image = (NetworkImageView) convertView
					.findViewById(R.id.rebatetype_iv_typeico);
			holder.text = (TextView) convertView
					.findViewById(R.id.rebatetype_tv_typename);
			convertView.setTag(holder);
		} else {
			holder = (RebateTypeHolder) convertView.getTag();
		}

		RebateTypeStc rawData = types.get(position);

		// A row without a filepath clears the icon a recycled row showed before.
		if (!ValidateUtil.isEmpty(rawData.getFilepath())) {
			ImageManager.getInstance().displayNetworkImage(
					holder.image, rawData.getFilepath());
		} else {
			ImageManager.getInstance().displayNetworkImage(holder.image, null);
		}

		holder.text.setText(rawData.getClassifyname());

		// Both branches set a colour because a recycled view may still carry the selected
		// background.
		if (position == selectedPosition) {
			convertView.setBackgroundColor(Color.parseColor("#EFEFEF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		return convertView;
	}
}
