/*
 * List adapter for the favorites screen. It keeps the favorite product rows, and for each row it
 * parses the stored JSON into a rebate item that supplies the text, colors, tag and picture. Rows
 * reuse view holders through the convert view's tag. Each bind attaches a fresh heart listener
 * that carries the row position. The activity provides the inflating context and the image
 * manager, and it changes the list directly through getProducts.
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.lorlatra.vintegration.utils.ImageManager;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

class FavoriteProductAdapter extends BaseAdapter {
	final FavoriteProdActivity activity;
	/**
	 * getProducts returns this same list. Callers that remove from it must then call
	 * notifyDataSetChanged so the rows redraw.
	 */
	List<FavoriteProducts> products;

	public FavoriteProductAdapter(FavoriteProdActivity activity) {
		this.activity = activity;
		products = new ArrayList<FavoriteProducts>();
	}

	public FavoriteProducts getProduct(int position) {
		return products.get(position);
	}

	public List<FavoriteProducts> getProducts() {
		return products;
	}

	public void addProducts(List<FavoriteProducts> list) {
		products.addAll(list);
	}

	public void clearProducts() {
		products.clear();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also the id, so ids shift when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder;
		// Only a new view is inflated and has its children looked up; a recycled view already
		// carries its holder as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_walletmain_list, parent, false);
			holder = new FavoriteViewHolder(activity);
			holder.detailText = ((TextView) convertView
					.findViewById(R.id.tv_product_detail));
			holder.rebateText = ((TextView) convertView
					.findViewById(R.id.tv_returnite));
			holder.productImage = ((NetworkImageView) convertView
					.findViewById(R.id.iv_wallet_main));
			holder.heartImage = ((ImageView) convertView
					.findViewById(R.id.iv_heart));
			holder.expiredImage = ((ImageView) convertView
					.findViewById(R.id.iv_expired));
			// The image is sized with the same key that is used later to load it, once per
			// inflated view.
			ImageManager.applyViewSize(activity, holder.productImage, "M002");
			holder.tagImage = ((ImageView) convertView
					.findViewById(R.id.iv_wallet_tag));
			holder.cashText = ((TextView) convertView.findViewById(R.id.tv_cash));
			convertView.setTag(holder);
		} else {
			holder =  (FavoriteViewHolder)convertView.getTag();
		}
		FavoriteProducts product = getProduct(position);
		RebateList item = JSON
				.parseObject(product.getJson(), RebateList.class);
		String picUrl = null;
		// Every styled property is first reset to the normal look, because a recycled view may
		// still show the expired look of another row.
		holder.expiredImage.setVisibility(View.GONE);
		holder.cashText.setTextColor(Color.parseColor("#ff001c"));
		holder.heartImage.setImageResource(R.drawable.ico_heart_red);
		holder.detailText.setTextColor(Color.parseColor("#333333"));
		// The grey expired look applies only when the list type is "1" and the expired flag is 1.
		if (item.getListType().equals("1") && product.getExpired() == 1) {
			holder.cashText.setTextColor(Color.parseColor("#999999"));
			holder.heartImage.setImageResource(R.drawable.ico_heart_gray);
			holder.expiredImage.setVisibility(View.VISIBLE);
			holder.detailText.setTextColor(Color.parseColor("#999999"));
		}
		// A new listener is bound on each bind, so a click uses this row's current position rather
		// than the one the recycled view had before.
		holder.heartImage.setOnClickListener(new FavoriteHeartListener(this, holder, position));

		if (getProduct(position) != null) {
			// Rebate points are divided by 100 and shown with two decimals; for example "1250"
			// shows as 12.50.
			holder.cashText.setText(String.format(
					"%.2f",
					Double.parseDouble(StringUtils.valueOrDefault(item.getRebatepoints(),
							"0")) / 100D));
			holder.rebateText.setText("(" + item.getRebatepoints() + "V积分)");
			int listType;
			// An empty list type maps to 0, which hides the tag image like any type but 2.
			if (ValidateUtil.isEmpty(item.getListType()))
				listType = 0;
			else
				listType = Integer.parseInt(item.getListType());
			StringUtils.valueOrDefault(item.getVirtualrebatecounts(), "0");
			// The name and picture come only from the SKU info. Without it the row shows a fixed
			// placeholder name and picUrl stays null.
			if (item.getSkuInfo() != null) {
				holder.detailText.setText(item.getSkuInfo().getSkuname());
				picUrl = item.getFilepath();
			} else {
				holder.detailText.setText("商品名称");
			}
			switch (listType) {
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
		// Passing a null URL on a recycled view keeps it from showing the previous row's picture.
		if (!ValidateUtil.isEmpty(picUrl))
			activity.imageManager.displayNetworkImageWithSize(holder.productImage, picUrl,
					"M002");
		else
			holder.productImage.setImageUrl(null, null);
		return convertView;
	}
}
