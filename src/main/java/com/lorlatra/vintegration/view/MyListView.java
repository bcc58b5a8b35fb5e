/*
 * Vertical LinearLayout that shows every item of a BaseAdapter at once, each item view in its own
 * row with a divider image, plus an optional footer kept as the last child. setAdapter rebuilds
 * everything, while refreshItems only appends rows for adapter items beyond those already shown.
 */
package com.lorlatra.vintegration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlatra.vintegration.R;

public class MyListView extends LinearLayout {

	OnItemClickCallback itemClickListener;
	private View footerView;
	BaseAdapter adapter;
	boolean hasFooter = false;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(attrs);
	}
	
	public void refreshItems() {
		// The count of existing rows excludes the footer. Example: 3 rows plus a footer with an
		// adapter now holding 5 items adds items 3 and 4 at indexes 3 and 4, pushing the footer to
		// index 5. Rows are never removed when the adapter shrinks.
		int count = this.getChildCount();
		if(hasFooter) count --;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		for(int i = count; i < adapter.getCount(); i++) {
			LinearLayout itemLayout = new LinearLayout(this.getContext());
			itemLayout.setLayoutParams(lp);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
		
			// No convertView or parent is passed, so every row gets a new view. The adapter must
			// be set before this runs.
			View v = adapter.getView(i, null, null);
			// ItemClickListener gets this view, the row and the item's index.
			v.setOnClickListener(new ItemClickListener(this, itemLayout, i));
			
			// divider below the item
			ImageView fg = new ImageView(this.getContext());
			fg.setBackgroundResource(R.drawable.line_h);
			fg.setLayoutParams(lp);
			
			itemLayout.addView(v);
			itemLayout.addView(fg);
			this.addView(itemLayout, i);
		}
	}
	
	public void initLayout(AttributeSet attrs) {
		this.setOrientation(LinearLayout.VERTICAL);  
	}
	
	public BaseAdapter getAdapter() {
		return this.adapter;
	}
	
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		this.removeAllViews();
		// The footer is added first, so rows inserted at indexes 0..n-1 land ahead of it.
		if(hasFooter) this.addView(footerView);
		refreshItems();
	}

	public void setFooterViewListener(OnClickListener listener) {
		// Without a footer there is nothing to listen to.
		if(footerView != null) footerView.setOnClickListener(listener);
	}

	public void setOnItemClickListener(OnItemClickCallback listener) {
		this.itemClickListener = listener;
	}
}
