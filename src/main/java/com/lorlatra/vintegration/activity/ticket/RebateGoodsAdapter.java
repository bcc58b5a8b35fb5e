/*
 * Binds TicketGoodsActivity's rebate goods to item_rebates_goods_list rows. Each row shows the SKU
 * image and name, a cash amount and a V-point count taken from rebatepoints, an icon for items
 * whose slestatus is "1", and a checkbox that mirrors activity.receiptMap. Cash is rebatepoints
 * divided by 100 with two decimals: "250" shows 2.50 and "(250V积分)", while a null value shows 0.00
 * and "(0V积分)". Rows are recycled through GoodsViewHolder. Each bind attaches new
 * GoodsCheckedListener and ItemClickListener instances so that clicks change the map for the item
 * currently shown.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.brand.SkuInfo;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

class RebateGoodsAdapter extends BaseAdapter{

    /**
     * Kept as passed, not copied. A null or empty list gives a count of zero.
     */
    List<RebateList> rebates;
    final TicketGoodsActivity activity;

    public RebateGoodsAdapter(TicketGoodsActivity ticketGoodsActivity, List list) {
        activity = ticketGoodsActivity;
        rebates = list;
    }

    @Override
    public int getCount() {
        return ValidateUtil.isEmpty(rebates) ? 0 : rebates.size();
    }

    @Override
    public Object getItem(int position) {
        return ValidateUtil.isEmpty(rebates) ? null : rebates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids shift if items are inserted ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon;
        NetworkImageView skuImage;
        TextView nameText, priceText, pointsText;
        CheckBox checkBox;
        GoodsViewHolder viewHolder;

        // On first use a row is inflated and its views are cached in a GoodsViewHolder tag;
        // recycled rows read the holder back instead.
        if (null == convertView) {
            viewHolder = new GoodsViewHolder();

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_rebates_goods_list, null);

            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ticket_item_iv_fail);
            viewHolder.skuImage = (NetworkImageView) convertView.findViewById(R.id.ticket_item_iv_sku);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.ticket_item_tv_skuname);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.ticket_item_tv_price);
            viewHolder.pointsText = (TextView) convertView.findViewById(R.id.ticket_item_tv_integration);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ticket_item_cb_checkbox);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }

        RebateList rebate = rebates.get(position);

        icon = viewHolder.icon;
        skuImage = viewHolder.skuImage;
        nameText = viewHolder.nameText;
        priceText = viewHolder.priceText;
        pointsText = viewHolder.pointsText;
        checkBox = viewHolder.checkBox;

        //状态为1的商品置灰显示
        if ("1".equals(rebate.getSlestatus())) {
            // Status "1" rows show the icon with grey text, and GoodsCheckedListener refuses to
            // check them.
            icon.setVisibility(View.VISIBLE);
            nameText.setTextColor(Color.parseColor("#999999"));
            priceText.setTextColor(Color.parseColor("#999999"));
        } else {
            // Both branches set the icon visibility and both text colors, so a recycled row never
            // keeps the previous item's styling.
            icon.setVisibility(View.GONE);
            nameText.setTextColor(Color.parseColor("#181818"));
            priceText.setTextColor(Color.parseColor("#FF001C"));
        }

        if (!ValidateUtil.isEmpty(rebate.getFilepath())) {
            activity.volley.displayNetworkImageWithSize(skuImage, rebate.getFilepath(), "M002");
        } else {
            // Clearing the URL stops a recycled row from showing the previous item's image.
            skuImage.setImageUrl(null, null);
        }

        //获取产品信息
        SkuInfo skuInfo = rebate.getSkuInfo();
        if (skuInfo != null) {
            nameText.setText(skuInfo.getSkuname());
        }

        //现金返利
        Double rebateCash = Double.valueOf(StringUtils.valueOrDefault(rebate.getRebatepoints(), "0")) / 100;
        //保留两位小数
        priceText.setText(String.format("%.2f", rebateCash));

        //V积分
        pointsText.setText("(" + StringUtils.valueOrDefault(rebate.getRebatepoints(), "0") + "V积分)");

        // GoodsCheckedListener splits this tag on the comma. For example, key "A1" at position 3
        // gives "A1,3".
        checkBox.setTag(StringUtils.nullToEmpty(rebate.getActivitykey()) + "," + position);

        //已选中的商品展示为选中状态（先去掉复用行的旧监听）
        checkBox.setOnCheckedChangeListener(null);
        // The old listener was detached first, so this setChecked cannot add or remove receiptMap
        // keys for the item this recycled row showed before.
        if (activity.receiptMap.containsKey(rebate.getActivitykey())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // The new listener captures this row's position, rebate and skuInfo. A null skuInfo makes
        // it store a null value under the key.
        checkBox.setOnCheckedChangeListener(new GoodsCheckedListener(this, position, rebate, skuInfo));
        convertView.setOnClickListener(new ItemClickListener(this));

        return convertView;
    }
}
