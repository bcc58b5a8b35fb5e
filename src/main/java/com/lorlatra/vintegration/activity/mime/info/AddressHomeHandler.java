/*
 * Turns numbered messages into screen updates on AddressHomeActivity, reading fields the activity
 * sets before it posts them. Message 2 processes the stored address-list response. When the
 * resulting list is empty, it also shows the add layout, hides the container's first child and
 * adds a DisconnectingFragment with an empty-list description. The adapter is refreshed in both
 * cases. Messages 3 and 4 only show the success or failure toast for setting the default address,
 * and any other number is ignored.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.DisconnectingFragment;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

class AddressHomeHandler extends Handler{
    private final AddressHomeActivity activity;

    AddressHomeHandler(AddressHomeActivity addressHomeActivity) {
        this.activity=addressHomeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // The response is processed first, so the emptiness check and adapter refresh below
            // read activity state as handleAddressList left it.
            activity.handleAddressList(activity.addressListResponse);
            if (ValidateUtil.isEmpty(activity.addressList)) { 
                activity.addLayout.setVisibility(View.VISIBLE);
                activity.fragmentContainer.getChildAt(0).setVisibility(View.GONE);
                activity.addressFragment = new DisconnectingFragment();
                activity.fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                Bundle args = new Bundle();
                // Passed to the fragment as its arguments under the key description; the text says
                // there is no prize address yet.
                args.putString("description", "您暂时还没有收奖地址");
                activity.addressFragment.setArguments(args);
                transaction.add(R.id.fl_replace, activity.addressFragment);
                transaction.commit();
            }
            // Runs for empty and non-empty lists alike, so the list view always reflects the
            // current data.
            activity.addressAdapter.notifyDataSetChanged();
            break;
        case 3: 
            ToastUtil.showToast(activity, R.string.tips_address_default_success);
            break;
        case 4: 
            ToastUtil.showToast(activity, R.string.tips_address_default_fail);
            break;

        default:
            break;
        }
    }


}
