/*
 * Fragment that lists searched cities. It takes its first rows from AppConfig.searchedCities when
 * its view is created and later lists through showCities. The host activity must implement the
 * selection callback, which is checked on attach, and the item listener forwards chosen city names
 * to it. Only one of the empty text and the list is visible at a time.
 */
package com.lorlatra.vintegration.activity.location;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.tables.CmmCityM;

import java.util.List;

public class CityListFragment extends Fragment {
	private View rootView;
	CitySelectionCallback callback;
	private ListView cityListView;
	private TextView emptyText;
	CityListAdapter cityAdapter;

	public CityListFragment() {
		super();
	}

	/**
	 * Call only after onCreateView, because it uses the views and adapter created there. A null or
	 * empty list shows the empty text but leaves the old rows in the adapter.
	 */
	public void showCities(List<CmmCityM> cities) {
		if (cities == null || cities.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.GONE);
			cityListView.setVisibility(View.VISIBLE);
			cityAdapter.clear();
			cityAdapter.addCities(cities);
			cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throwing at attach means the click listener can call callback without a null check.
		if (activity instanceof CitySelectionCallback)
			callback = (CitySelectionCallback) activity;
		else
			throw new IllegalStateException(
					"CityListFragment所在的Activity必须实现CitySelectionCallBack接口");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_location_citylist,
				container, false);
		cityListView = (ListView) rootView.findViewById(R.id.lv_city_list);
		emptyText = (TextView) rootView.findViewById(R.id.tv_marketrebate_text1);
		// The first rows come from the static list that the search stores before it adds this
		// fragment.
		List<CmmCityM> cities = AppConfig.searchedCities;
		cityAdapter = new CityListAdapter(this);
		cityListView.setAdapter(cityAdapter);
		if (cities == null || cities.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.GONE);
			cityListView.setVisibility(View.VISIBLE);
			cityAdapter.addCities(cities);
			cityAdapter.notifyDataSetChanged();
		}
		cityListView.setOnItemClickListener(new CityItemClickListener(this));

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
