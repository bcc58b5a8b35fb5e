/*
 * Backs the rebate ListView. Position 0 always returns the supplied header view, and positions 1
 * to n map to rebateItems[position - 1]. getView binds each row from a RebateList, marks
 * favourites from favoriteKeys and greys out expired rows when listMode is "1". Each star gets a
 * StarClickListener that reads and edits this adapter's rebateItems, favoriteKeys and repository.
 * Callers replace the data with clearItems followed by addItems, and the notification happens in
 * addItems.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.utils.ImageManager;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利列表适配器，第一项为列表头部视图
 */
public class RebateListAdapter extends BaseAdapter {
    // 上下文对象
    Context context;
    // 返利列表对象
    List<RebateList> rebateItems;
    // 返利数据访问对象
    RebateListRepository repository;
    // 列表头部view对象
    private View headerView;
    // 列表模式，"1"为收藏列表
    String listMode;
    // 图片加载器
    private ImageManager imageLoader;
    // 收藏数据key
    List<String> favoriteKeys;

    /**
     * favoriteKeys is kept by reference, so keys that StarClickListener adds or removes are seen
     * by every holder of the same list; rebateItems must not be null.
     */
    public RebateListAdapter(Context context, RebateListRepository repository, List<RebateList> rebateItems, List<String> favoriteKeys) {
        this.context = context;
        this.repository = repository;
        this.favoriteKeys = favoriteKeys;
        imageLoader = ImageManager.getInstance();
        // 复制一份数据，防止外部的修改影响列表项
        this.rebateItems = new ArrayList<>();
        this.rebateItems.addAll(rebateItems);
    }

    /**
     * This does not notify the list; callers rely on the addItems that follows.
     */
    public void clearItems() {
        rebateItems.clear();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setListMode(String listMode) {
        this.listMode = listMode;
    }

    /**
     * The items are copied in by addAll, so later changes to the caller's list, such as the
     * handler clearing rebates for a fresh first page, reach the adapter only when it is refilled.
     */
    public void addItems(List<RebateList> rebateItems) {
        this.rebateItems.addAll(rebateItems);
        notifyDataSetChanged();
    }

    /**
     * One row always exists for the header: 3 rebates give a count of 4, and none gives 1.
     */
    @Override
    public int getCount() {
        // +1是因为有头部header
        return ValidateUtil.isEmpty(rebateItems) ? 1 : rebateItems.size() + 1;
    }

    /**
     * Position 0 gives null, as does any position when the list is empty; position 2 gives
     * rebateItems.get(1).
     */
    @Override
    public Object getItem(int position) {
        return ValidateUtil.isEmpty(rebateItems) || position == 0 ? null : rebateItems.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 第一个视图位置留给列表Header
        if (position == 0)
            return headerView;

        // 复用convertView以提高效率
        ItemViewHolder itemViewHolder;
        // A recycled view without a holder tag, such as the header sharing the adapter's single
        // view type, gets a freshly inflated row instead of a bad cast.
        if (convertView == null || convertView.getTag() == null) {
            itemViewHolder = new ItemViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.rebatelist_rebate_item, parent, false);
            itemViewHolder.icon = (NetworkImageView) convertView.findViewById(R.id.rebate_iv_ico);
            itemViewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.rebate_iv_type);
            itemViewHolder.expiredIcon = (ImageView) convertView.findViewById(R.id.rebate_iv_expired);
            itemViewHolder.titleText = (TextView) convertView.findViewById(R.id.rebate_tv_title);
            itemViewHolder.priceText = (TextView) convertView.findViewById(R.id.rebate_tv_price);
            itemViewHolder.vnumText = (TextView) convertView.findViewById(R.id.rebate_tv_vnum);
            itemViewHolder.starIcon = (ImageView) convertView.findViewById(R.id.rebate_iv_star);
            itemViewHolder.limitText = (TextView) convertView.findViewById(R.id.rebate_tv_limit);
            // 标签
            convertView.setTag(itemViewHolder);
        } else
            itemViewHolder = (ItemViewHolder) convertView.getTag();

        RebateList rebate = rebateItems.get(position - 1);
        // 图片
        if (!ValidateUtil.isEmpty(rebate.getFilepath()))
            imageLoader.displayNetworkImageWithSize(itemViewHolder.icon, rebate.getFilepath(), "");
        else
            imageLoader.displayNetworkImage(itemViewHolder.icon, null);

        // 类型图标
        if ("2".equals(rebate.getListType()))
            itemViewHolder.typeIcon.setVisibility(View.VISIBLE);
        else
            itemViewHolder.typeIcon.setVisibility(View.GONE);

        // 默认空心
        itemViewHolder.starIcon.setImageResource(R.drawable.rebatelist_ico_star);
        // The tag holds the favourite state that StarClickListener reads; it is reset on every
        // bind so a recycled row never keeps another row's state.
        itemViewHolder.starIcon.setTag(false);
        // 标题
        if(rebate.getSkuInfo() != null) {
            itemViewHolder.titleText.setText(rebate.getSkuInfo().getSkuname());
            // 已收藏，则显示实心
            if (favoriteKeys.contains(rebate.getSkuInfo().getSkukey())) {
                itemViewHolder.starIcon.setImageResource(R.drawable.rebatelist_ico_star_checked);
                itemViewHolder.starIcon.setTag(true);
            }
        } else
            itemViewHolder.titleText.setText("");

        // In favourites mode, an expired row (expired == 1) gets grey text and the disabled star,
        // and every other row gets the checked star.
        if ("1".equals(listMode)) { // 我的收藏列表
            if (rebate.getExpired() == 1) { // 已失效
                itemViewHolder.expiredIcon.setVisibility(View.VISIBLE);
                itemViewHolder.priceText.setTextColor(Color.parseColor("#999999")); // 字体
                itemViewHolder.starIcon.setImageResource(R.drawable.rebatelist_ico_star_disable);
                itemViewHolder.titleText.setTextColor(Color.parseColor("#999999"));
            } else {
                itemViewHolder.expiredIcon.setVisibility(View.GONE);
                itemViewHolder.priceText.setTextColor(Color.parseColor("#ff001c"));
                itemViewHolder.starIcon.setImageResource(R.drawable.rebatelist_ico_star_checked);
                itemViewHolder.titleText.setTextColor(Color.parseColor("#333333"));
            }
        } else { // 普通列表，做初始化防止列表重用导致的样式错位
            itemViewHolder.expiredIcon.setVisibility(View.GONE);
            itemViewHolder.priceText.setTextColor(Color.parseColor("#ff001c"));
            itemViewHolder.titleText.setTextColor(Color.parseColor("#333333"));
        }

        // 点击收藏私有监听器
        itemViewHolder.starIcon.setOnClickListener(new StarClickListener(this, position));

        // 返利金额（积分/100）
        itemViewHolder.priceText.setText(String.format("%.2f", Double.parseDouble(StringUtils.valueOrDefault(rebate.getRebatepoints(), "0")) / 100));
        // V数
        itemViewHolder.vnumText.setText("(" + rebate.getRebatepoints() + "V积分)");
        // 每人每期返利份数
        itemViewHolder.limitText.setText("每人每期返" + StringUtils.valueOrDefault(rebate.getRebatelimit(), "") + "份");

        // The price above is rebatepoints / 100 to two places: "1250" shows 12.50, and a null
        // value shows 0.00.
        return convertView;
    }
}
