/*
 * Supplies the rows of a fixed menu list, pairing each icon with its title. For the first four
 * positions it adds a count badge read from the shared AppConfig counters. The rows carry no
 * backing data objects, so the list's behaviour comes entirely from the two parallel arrays passed
 * to the constructor.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;

class RebateMainAdapter extends BaseAdapter {

    final RebateMainActivity activity;
    /**
     * Parallel to titles; the two arrays must hold matching entries at the same index.
     */
    int[] iconIds;
    String[] titles;

    public RebateMainAdapter(RebateMainActivity activity,int[] iconIds,String[] titles) {
        this.activity = activity;
        this.iconIds = iconIds;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The row count comes from iconIds alone, so titles must be at least as long or getView
        // throws on the missing index.
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects exist, so callers cannot look up row data through the adapter and must
        // use the position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so badge visibility set
        // for one position never leaks into another.
        View item = LayoutInflater.from(activity).inflate(R.layout.item_rebate_main,parent, false);
        ImageView logo = item.findViewById(R.id.iv_rebatemain_logo);
        TextView textPan = item.findViewById(R.id.tv_rebatemain_name);
        TextView textnumber = item.findViewById(R.id.mine_tv_recordnum);
        // Positions 0 to 3 read the first to fourth counters; any later position keeps the badge
        // as the layout defines it.
        switch (position){
            case 0:
                // An empty counter leaves the badge at its layout default; a non-numeric one makes
                // parseInt throw. For example, "3" shows a badge reading 3, and "0" hides the
                // badge.
                if(!ValidateUtil.isEmpty(AppConfig.firstRebateCount)) {
                    if (Integer.parseInt(AppConfig.firstRebateCount) > 0) {
                        textnumber.setVisibility(View.VISIBLE);
                        textnumber.setText(AppConfig.firstRebateCount);
                    } else
                        textnumber.setVisibility(View.GONE);
                }
                break;
            case 1:
                if(!ValidateUtil.isEmpty(AppConfig.secondRebateCount)) {
                    if (Integer.parseInt(AppConfig.secondRebateCount) > 0) {
                        textnumber.setVisibility(View.VISIBLE);
                        textnumber.setText(AppConfig.secondRebateCount);
                    } else
                        textnumber.setVisibility(View.GONE);
                }
                break;
            case 2:
                if(!ValidateUtil.isEmpty(AppConfig.thirdRebateCount)) {
                    if (Integer.parseInt(AppConfig.thirdRebateCount) > 0) {
                        textnumber.setVisibility(View.VISIBLE);
                        textnumber.setText(AppConfig.thirdRebateCount);
                    } else
                        textnumber.setVisibility(View.GONE);
                }
                break;
            case 3:
                if(!ValidateUtil.isEmpty(AppConfig.fourthRebateCount)) {
                    if (Integer.parseInt(AppConfig.fourthRebateCount) > 0) {
                        textnumber.setVisibility(View.VISIBLE);
                        textnumber.setText(AppConfig.fourthRebateCount);
                    } else
                        textnumber.setVisibility(View.GONE);
                }
                break;
        }
        logo.setImageResource(iconIds[position]);
        textPan.setText(titles[position]);
        return item;
    }
}
