/*
 * Binds the activity's shared addressList to rows and handles taps on each row's check icon. A tap
 * makes that address the only default and moves it to the front. It then sets defaultChanged,
 * redraws, and asks the activity to sync. The new default must already be at index 0 by then.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.address.AddressInfo;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 地址列表适配器
 */
class AddressListAdapter extends BaseAdapter implements View.OnClickListener {

	final AddressHomeActivity activity;

	AddressListAdapter(AddressHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressInfo addressInfo = this.activity.addressList.get(position);
		AddressViewHolder holder = null;
		// A recycled view is reused only if it is a LinearLayout. Anything else is inflated fresh
		// with a new holder.
		if (convertView != null && convertView instanceof LinearLayout) {
			holder = (AddressViewHolder) convertView.getTag();
		} else {
			holder = new AddressViewHolder();
			convertView = View.inflate(this.activity, R.layout.mime_address_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}
		// The position is reset on every bind because recycled rows move. onClick reads it back to
		// know which row was tapped.
		holder.checkIcon.setTag(position);
		// Only "1" counts as default. That row gets the checked icon and dark text, and any other
		// value gets the unchecked icon and pale text.
		if ("1".equals(addressInfo.getIsdfault())) {
			holder.checkIcon.setImageResource(R.drawable.ico_address_checked);
			holder.nameView.setTextColor(Color.parseColor("#313131"));
			holder.addressView.setTextColor(Color.parseColor("#313131"));
		} else {
			holder.checkIcon.setImageResource(R.drawable.ico_address_unchecked);
			holder.nameView.setTextColor(Color.parseColor("#bfbfbf"));
			holder.addressView.setTextColor(Color.parseColor("#bfbfbf"));
		}
		holder.nameView.setText(addressInfo.getUsername());
		StringBuffer sb = new StringBuffer();
		// Null address parts become empty strings, so a missing city just joins the province
		// straight to the county and street.
		sb.append(StringUtils.valueOrDefault(addressInfo.getProvince(), "")).append(StringUtils.valueOrDefault(addressInfo.getCity(), ""))
				.append(StringUtils.valueOrDefault(addressInfo.getCounty(), "")).append(StringUtils.valueOrDefault(addressInfo.getAddress(), ""));
		holder.addressView.setText(sb.toString());
		holder.checkIcon.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// 防重复操作
		if (ViewUtil.isRepeatedClick(v.getId(), 500)) {
			return;
		}
		switch (v.getId()) {
			case R.id.iv:
				// 将当前地址设为默认地址
				int position = Integer.valueOf(v.getTag().toString());
				// Row 0 returns at once, so tapping the first row changes nothing.
				if (position == 0) {
					return;
				}
				// Clearing every flag first leaves exactly one address marked "1".
				for (AddressInfo addressInfo : this.activity.addressList) {
					addressInfo.setIsdfault("0");
				}
				this.activity.addressList.get(position).setIsdfault("1");
				this.activity.logService.logEventWithThirdKey("E002", this.activity.addressList.get(position).getAddresskey(),
						"\u9ed8\u8ba4\u5730\u5740", "");
				// 移到列表首位
				this.activity.addressList.add(0, this.activity.addressList.get(position));
				// The add and remove together move the row. With position 3, the item is inserted
				// at index 0 and its old copy shifts to index 4. remove(position + 1) then drops
				// that copy.
				this.activity.addressList.remove(position + 1);
				// DefaultAddressThread only sends an update while this flag is true, and it reads
				// the new default from index 0.
				this.activity.defaultChanged = true;
				this.notifyDataSetChanged();
				// 同步默认地址
				this.activity.syncDefaultAddress();
				break;
			default:
				break;
		}
	}
}
