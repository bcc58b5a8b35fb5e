/*
 * Supplies six fixed decade labels to a list, shown in each row as "我是" + label + "后". The row
 * whose label equals selectedYear gets a visible check icon and a gray background. setSelectedYear
 * only stores the value; rows change when the list next redraws them.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.StringUtils;

class YearAdapter extends BaseAdapter {

    final RegisterActivity registerActivity;
    private String selectedYear;
    private String[] years;

    public YearAdapter(RegisterActivity registerActivity, String selectedYear) {
        this.registerActivity = registerActivity;
        // Fixed order, so position 0 is "50" and position 5 is "00".
        this.years = new String[]{"50", "60", "70", "80", "90", "00"};
        // A null start value becomes "", which matches no label, so no row starts checked.
        this.selectedYear = StringUtils.valueOrDefault(selectedYear, "");
    }

    public void setSelectedYear(String selectedYear) {
        // A null stored here is kept. equals(null) is false, so no row is then checked.
        this.selectedYear = selectedYear;
    }

    @Override
    public int getCount() {
        return this.years.length;
    }

    @Override
    public Object getItem(int position) {
        return this.years[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0L;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View view, ViewGroup parent) {
        YearViewHolder holder;
        // A new row is inflated once and its two views are cached in the tag. A recycled row
        // reuses the cached holder instead of looking the views up again.
        if (view == null) {
            holder = new YearViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(this.registerActivity.getApplicationContext());
            view = inflater.inflate(R.layout.register_year_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.year_tv_name);
            holder.checkIcon = (ImageView) view.findViewById(R.id.year_iv_checkflag);
            view.setTag(holder);
        } else {
            holder = (YearViewHolder) view.getTag();
        }
        holder.nameText.setText("我是" + this.years[position] + "后");
        if (this.years[position].equals(this.selectedYear)) {
            // Both branches set the icon and the background, because a recycled row keeps its
            // previous state.
            holder.checkIcon.setVisibility(View.VISIBLE);
            view.setBackgroundColor(Color.parseColor("#efefef"));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return view;
    }
}
