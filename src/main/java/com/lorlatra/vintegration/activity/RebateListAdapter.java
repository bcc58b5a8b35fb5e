/*
 * Backs the main activity's rebate list with an in-memory list of RebateList items, grown by
 * addRebates and emptied by clear. getView binds each item into a recycled row through a
 * ViewHolder. Each row gets a cash value, a points text, a product name and image, a tag icon for
 * list type 2, and a heart icon whose state comes from the activity's favoriteSkuKeys. Each row
 * that has SKU info gets a FavoriteClickListener that toggles the favorite in the database.
 */
package com.lorlatra.vintegration.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包列表适配器
 */
class RebateListAdapter extends BaseAdapter {

    final MainActivity activity;

    public RebateListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * getRebateList returns this same list object, so FavoriteClickListener indexes into the
     * adapter's live data.
     */
    List<RebateList> rebateList = new ArrayList<RebateList>();
    public RebateList getRebate(int index) {
        return rebateList.get(index);
    }

    public List<RebateList> getRebateList() {
        return rebateList;
    }

    /**
     * 添加返利条目
     * @param newRebates
     */
    public void addRebates(List<RebateList> newRebates) {
        // Nothing here calls notifyDataSetChanged, so the list view does not redraw until that is
        // called.
        rebateList.addAll(newRebates);
    }

    public void clear() {
        rebateList.clear();
    }

    @Override
    public int getCount() {
        return rebateList.size();
    }

    @Override
    public Object getItem(int index) {
        return getRebate(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list is cleared and
        // refilled.
        return position;
    }

    /**
     * 当某个Item的位置在屏幕上第一次出现的时候，程序就会调用该Item绑定的BaseAdapter对象的
     * getView()方法，该方法将返回一个View对象，该View对象将作为该Item对应的显示组件。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 第一次加载该条目时，convertView为空，需要创建新View对象
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_walletmain_list, parent, false);
            // 将该convertView的控件缓存到ViewHolder中
            ViewHolder holder = new ViewHolder(activity);
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_product_detail);
            holder.rebateText = (TextView) convertView.findViewById(R.id.tv_returnite);
            holder.productImage = (NetworkImageView) convertView.findViewById(R.id.iv_wallet_main);
            holder.heartImage = (ImageView) convertView.findViewById(R.id.iv_heart);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.iv_wallet_tag);
            holder.cashText = (TextView) convertView.findViewById(R.id.tv_cash);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Rewritten on every bind because a recycled row may have held a different position.
        holder.position = position;

        // Reset to gray first because the view may be recycled from a favorited row; only the
        // check below turns it red.
        holder.heartImage.setImageResource(R.drawable.ico_heart_gray);

        if(getRebate(position).getSkuInfo() != null){
            String skukey = getRebate(position).getSkuInfo().getSkukey();
            if(!ValidateUtil.isEmpty(activity.favoriteSkuKeys) && activity.favoriteSkuKeys.contains(skukey)){
                holder.heartImage.setImageResource(R.drawable.ico_heart_red);
            }
            //设置收藏点击事件
            holder.heartImage.setEnabled(true);
            // A fresh listener on every bind captures the current position and holder, replacing
            // the one left from the row's previous item.
            holder.heartImage.setOnClickListener(new FavoriteClickListener(this, position, holder));
        }else{
            // A row without SKU info has no key to store, so its heart is disabled.
            holder.heartImage.setEnabled(false);
        }

        String imageUrl = null ;
        // 设置控件集的值
        if(getRebate(position) != null){
            // Rebate points are divided by 100 and shown with two decimals, e.g. "1250" gives
            // 12.50; when valueOrDefault supplies "0" the text is 0.00.
            holder.cashText.setText(String.format("%.2f", Double.parseDouble(StringUtils.valueOrDefault(getRebate(position).getRebatepoints(),"0"))/100.0));
            holder.rebateText.setText("("+getRebate(position).getRebatepoints() + "V积分)");
            String listType1 =getRebate(position).getListType();
            int listType = 0 ;
            if (!ValidateUtil.isEmpty(listType1)) {
                // A blank list type stays 0, which hides the tag like any type but 2.
                listType = Integer.parseInt(listType1);
            }
            String amountType = StringUtils.valueOrDefault(getRebate(position).getVirtualrebatecounts(), "0");
            if(getRebate(position).getSkuInfo() != null){
                holder.detailText.setText(getRebate(position).getSkuInfo().getSkuname());
                // The image URL is taken only when SKU info exists, so rows without it show no
                // image.
                imageUrl = getRebate(position).getFilepath();
            }else{
                holder.detailText.setText("商品名称");
            }
            
            // Case 1 falls through to default, so only type 2 shows the tag. Visibility is set on
            // every bind so a recycled row does not keep the previous item's tag.
            switch(listType){
                case 1:
                default:
                    holder.tagImage.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.tagImage.setVisibility(View.VISIBLE);
                    holder.tagImage.setImageResource(R.drawable.logo_inte);
                    break;
            }
        }
        if (!ValidateUtil.isEmpty(imageUrl)) {
            // "M002" is passed through to the image manager as it stands.
            activity.imageManager.displayNetworkImageWithSize(holder.productImage, imageUrl, "M002");
        } else {
            // A recycled row must not keep the previous item's picture.
            holder.productImage.setImageUrl(null, null);
        }
        return convertView;
    }

}
