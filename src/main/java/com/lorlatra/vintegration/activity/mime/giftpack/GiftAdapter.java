/*
 * Backs GiftpackActivity's gift list by holding GiftList rows in memory and binding each one to a
 * row showing image, name, expiry date and status. The activity fills the list through clear and
 * addGifts. Each row keeps its ViewHolder under one view tag and the adapter's own list under
 * another, which GiftItemClickListener reads to find the tapped gift. The status label and its
 * colour come from the operate status, award type and expiry flag, and expiry overrides the
 * others.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.db.tables.GiftList;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表适配器
 */
class GiftAdapter extends BaseAdapter {
    /**
     * Supplies the inflater context and the volley helper used to load row images.
     */
    final GiftpackActivity activity;

    public GiftAdapter(GiftpackActivity activity) {
        super();
        this.activity = activity;
	}

	/**
	 * The same list object is stored on every row view under tag_listdata. Because clear and
	 * addAll change it in place, click handling sees new contents without retagging the views.
	 */
	private List<GiftList> gifts = new ArrayList<GiftList>();

	public GiftList getGift(int position) {
		return gifts.get(position);
	}

	/**
	 * Does not notify the view. handleResponse follows it with addGifts, which does, or notifies
	 * the view itself.
	 */
	public void clear() {
		gifts.clear();
	}

	public void addGifts(List<GiftList> dbList) {
		gifts.addAll(dbList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return getGift(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built only when a new row is inflated. Recycled views already carry both
		// tags.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_gift_list, parent, false);
			ViewHolder holder = new ViewHolder(activity);
			holder.image = (NetworkImageView) convertView
					.findViewById(R.id.iv_gift_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_gift_name);
			holder.status = (TextView) convertView
					.findViewById(R.id.btn_exchange);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(R.id.tag_viewholder, holder);
			convertView.setTag(R.id.tag_listdata, gifts);
		}

		ViewHolder holder = (ViewHolder) convertView
				.getTag(R.id.tag_viewholder);

		GiftList giftpack = getGift(position);

		// An empty image path sets a null URL, so a recycled row does not keep the previous gift's
		// picture.
		if (!ValidateUtil.isEmpty(giftpack.getAwardsimagepath())) {
			activity.volley.displayNetworkImageWithSize(holder.image,giftpack.getAwardsimagepath(), "M006");
		} else {
			holder.image.setImageUrl(null, null);
		}

		String awardsName = StringUtils.nullToEmpty(giftpack.getAwardsname());
		// Names holding escaped markup are decoded twice. For example, "&lt;b&gt;Gift&lt;/b&gt;"
		// first becomes "<b>Gift</b>" and then renders as a bold "Gift".
		if (awardsName.contains("&lt;")) {
			holder.name.setText( Html.fromHtml(Html.fromHtml(awardsName).toString()));
		} else {
			holder.name.setText(Html.fromHtml(awardsName));
		}

		String expdate = ValidateUtil.isEmpty(giftpack.getExpdate()) ? ""
				: giftpack.getExpdate();
		// With no expiry date, only the suffix meaning "expires" is shown.
		holder.date.setText(expdate + " 过期");

		// Every field below is set on every bind, because a recycled row still holds the last
		// gift's text, colour and visibility.
		int operateStatus = StringUtils.toInt(giftpack.getOperatestatus());
		int awardstype = StringUtils.toInt(giftpack.getAwardstype());
		int ifexpire = StringUtils.toInt(giftpack.getIfexpire());
		// Grey and no text are the default. Red is used only for unredeemed type 1 and unused type 3.
		holder.status.setText("");
		holder.status.setTextColor(Color.parseColor("#999999"));

		// Type 2 hides the date and every other type shows it. Both branches are needed for reused
		// rows.
		if (awardstype == 2) {
			holder.date.setVisibility(View.GONE);
		} else {
			holder.date.setVisibility(View.VISIBLE);
		}
		// Status 1 labels by award type, and 3 and 4 get fixed grey labels. Any other status or
		// type keeps the blank grey default. Example: status 1 with type 2 shows the "received"
		// label in grey.
		switch (operateStatus) {
		// 领取
		case 1:
			switch (awardstype) {
			case 1:
				holder.status.setText("未兑换");
				holder.status.setTextColor(Color.parseColor("#D9301D"));
				break;
			case 2:
				holder.status.setText("已领取");
				break;
			case 3:
				holder.status.setText("未使用");
				holder.status.setTextColor(Color.parseColor("#D9301D"));
				break;
			}
			break;
		case 3:
			holder.status.setText("已兑换");
			break;
		case 4:
			holder.status.setText("已使用");
			break;
		}

		// This runs last, so status 1 with type 1 and ifexpire 1 ends with the grey "expired"
		// label instead of red "unredeemed".
		if (ifexpire == 1) {
			holder.status.setText("已过期");
			holder.status.setTextColor(Color.parseColor("#999999"));
		}
		return convertView;
	}
}
