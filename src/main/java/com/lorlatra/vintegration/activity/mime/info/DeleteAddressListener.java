/*
 * Confirms an address deletion from a dialog button. It disables the delete view, logs an event,
 * sets the activity's optType to delete and starts an AddressSubmitTask, whose showResult
 * re-enables the view.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.content.DialogInterface;

/**
 * 删除收货地址
 *
 */
class DeleteAddressListener implements DialogInterface.OnClickListener {
    private final AddressDetailActivity activity;

    DeleteAddressListener(AddressDetailActivity addressDetailActivity) {
        this.activity = addressDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteView.setClickable(false);
        activity.logService.logEventWithExtend("E003", "P020301", "");
        activity.optType = "delete";
        new AddressSubmitTask(activity).execute();
    }
}
