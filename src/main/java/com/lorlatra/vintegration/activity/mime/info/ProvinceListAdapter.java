/*
 * Adapts a list of SysAreaM rows into a list showing one province name per row.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.db.tables.SysAreaM;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

/**
 * 省份列表适配器
 */
public class ProvinceListAdapter extends BaseAdapter {

	private List<SysAreaM> provinces;
	private Activity context;

	public ProvinceListAdapter(Activity context, List<SysAreaM> provinces) {
		this.context = context;
		this.provinces = provinces;
	}

	@Override
	public int getCount() {
		// When ValidateUtil.isEmpty reports the list empty, the adapter shows zero rows and
		// getItem returns null instead of indexing the list.
		return ValidateUtil.isEmpty(this.provinces) ? 0 : this.provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return ValidateUtil.isEmpty(this.provinces) ? null : this.provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder viewHolder = null;
		// Only a null convertView is inflated. Any recycled view is assumed to carry the
		// ProvinceViewHolder tag set here.
		if (convertView == null) {
			viewHolder = new ProvinceViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.address_provincelst_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProvinceViewHolder) convertView.getTag();
		}
		SysAreaM province = this.provinces.get(position);
		// The area code is stored in the name view's tag, so a click handler can read the code
		// while the user sees only the name.
		viewHolder.nameView.setTag(province.getAreaCode());
		viewHolder.nameView.setText(province.getAreaName());

		return convertView;
	}

}
