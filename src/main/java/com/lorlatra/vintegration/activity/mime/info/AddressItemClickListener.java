/*
 * Opens the address detail screen in edit mode for the tapped row, keeping that row as the
 * activity's selected address and passing it in the intent extras.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorlatra.vintegration.bean.address.AddressInfo;
import com.lorlatra.vintegration.config.AppConfig;

/**
 * 编辑地址事件
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {

	final AddressHomeActivity activity;

	AddressItemClickListener(AddressHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's own object is kept, so any flag change below also changes the entry shown in
		// the list.
		this.activity.selectedAddress = this.activity.addressList.get(position);
		this.activity.intent.setClass(this.activity, AddressDetailActivity.class);
		// This applies only when fromType is "award" and a default address is known with a
		// different key. With no default known, the flag is left as it is.
		if ("award".equals(this.activity.fromType)) {
			// 来自兑奖页时，非当前默认地址以非默认状态进行编辑
			if (AppConfig.defaultAddress != null && !AppConfig.defaultAddress.getAddresskey().equals(this.activity.selectedAddress.getAddresskey())) {
				this.activity.selectedAddress.setIsdfault("0");
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("optType", "edit");
		bundle.putSerializable("address", this.activity.selectedAddress);
		this.activity.intent.putExtras(bundle);
		this.activity.startActivity(this.activity.intent);
	}

}
