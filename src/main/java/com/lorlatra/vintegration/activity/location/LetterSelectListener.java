/*
 * Scrolls the LocationActivity city list to the first city of a letter picked on the side index,
 * using the adapter's section lookup.
 */
package com.lorlatra.vintegration.activity.location;

import com.lorlatra.vintegration.activity.location.handle.OnLetterChangedListener;

class LetterSelectListener implements OnLetterChangedListener {

	final LocationActivity activity;

	LetterSelectListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(String letter) {
		int position = activity.cityAdapter.getPositionForSection(letter
				.charAt(0));
		// -1 means no city starts with that letter, so the list stays where it is.
		if (position != -1) {
			// List rows sit one past adapter indexes because row 0 is not a city. If the first 'C'
			// city is at index 4, the list jumps to row 5.
			activity.cityListView.setSelection(position + 1);
		}
	}
}
