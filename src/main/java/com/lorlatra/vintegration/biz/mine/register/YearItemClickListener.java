/*
 * Applies a tapped year from the popup list. It stores the year in the activity's year field,
 * shows it in yearView inside fixed text, marks it selected in the adapter, and dismisses the
 * popup.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class YearItemClickListener implements OnItemClickListener {

	final RegisterActivity activity;
	final YearAdapter adapter;

	YearItemClickListener(RegisterActivity activity, YearAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter item is turned into text with String.valueOf, so year holds that item's
		// string form.
		activity.year = String.valueOf(adapter.getItem(position));
		activity.yearView.setText("我是" + activity.year + "后");
		adapter.setSelectedYear(activity.year);
		// yearPopup is already set here, because showYearPopup installs this listener only while
		// creating that popup.
		activity.yearPopup.dismiss();
	}
}
