/*
 * Feeds the city list with an alphabetic side index. Each row's first character of its sort
 * letters is its section number. getPositionForSection scans for the first row of a letter group,
 * and getView uses it to show a letter header only on that row and to hide the divider above the
 * next group.
 */
package com.lorlatra.vintegration.activity.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.db.tables.CmmCityM;

import java.util.List;

/**
 * 选择城市界面，右侧字母检索的适配器
 * 
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Held by reference, so changes the caller makes to this list show up here.
	 */
	private List<CmmCityM> cities = null;
	private Context context;

	public CityAdapter(Context context, List<CmmCityM> cities) {
		this.context = context;
		this.cities = cities;
	}

	public CmmCityM getCity(int position) {
		return cities.get(position);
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

	/**
	 * Linear scan that returns the index of the first city whose upper-cased sort letter equals
	 * the section char, or -1 if none. For example, section 'B' (66) with cities A, A, B, B
	 * returns 2.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cities.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section number is the first character of the sort letters, taken as an int.
		return cities.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CityHolder holder = null;
		CmmCityM city = cities.get(position);
		if (convertView == null) {
			holder = new CityHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.phone_item_adapter, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.title);
			holder.letterText = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.divider = convertView.findViewById(R.id.view_divider);
			convertView.setTag(holder);
		} else {
			holder = (CityHolder) convertView.getTag();
		}
		int section = getSectionForPosition(position);
		// The last row has no next row, so its divider visibility is not set here.
		if (position + 1 != cities.size()) {
			// If the next row is the first of its letter group, the divider under this row is
			// hidden because the next row shows its own header. With A, A, B, row 1 hides its
			// divider and row 0 shows it.
			if (position + 1 == getPositionForSection(getSectionForPosition(position + 1))) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		
		// Only the first row of a group shows its letter. With A, A, B, rows 0 and 2 show "A" and
		// "B", and row 1 hides its header.
		if (position == getPositionForSection(section)) {
			holder.letterText.setVisibility(View.VISIBLE);
			holder.letterText.setText(city.getSortLetters());
		} else {
			holder.letterText.setVisibility(View.GONE);
		}

		holder.nameText.setText(cities.get(position).getCityname());

		return convertView;
	}

}
