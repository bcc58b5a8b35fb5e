/*
 * Shows a plain list of city names for CityListFragment. The adapter owns its list, which starts
 * empty, grows through addCities and is emptied by clear, and getView fills one name per row.
 */
package com.lorlatra.vintegration.activity.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.db.tables.CmmCityM;

import java.util.ArrayList;
import java.util.List;

/** 
 * 用于展示城市列表的适配器
 */
class CityListAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter, so addCities copies the caller's entries in rather than keeping the
	 * caller's list.
	 */
	private List<CmmCityM> cities = new ArrayList<CmmCityM>();

	final CityListFragment fragment;

	public CityListAdapter(CityListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public CmmCityM getCity(int position) {
		return cities.get(position);
	}

	/**
	 * Neither this nor addCities calls notifyDataSetChanged, so the list view shows the change
	 * only after the caller notifies it.
	 */
	public void clear() {
		this.cities.clear();
	}

	public void addCities(List<CmmCityM> cities) {
		this.cities.addAll(cities);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityItemHolder holder;
		if (convertView == null) {
			// Inflating with the parent but false uses the parent's layout params without
			// attaching the row, which the list does itself.
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.item_city_list, parent, false);
			holder = new CityItemHolder(fragment);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (CityItemHolder) convertView.getTag();
		}

		holder.nameView.setText(getCity(position).getCityname());

		return convertView;
	}

}
