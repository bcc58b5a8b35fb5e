/*
 * A dialog button listener that writes "1" under the ACTIVITYTIPS key through PrefsUtil.putValue,
 * using the activity as context; it does nothing else with the dialog.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.content.DialogInterface;

import com.lorlatra.vintegration.utils.PrefsUtil;

class TipsClickListener implements DialogInterface.OnClickListener{

    final TicketGoodsActivity activity;

    TipsClickListener(TicketGoodsActivity ticketGoodsActivity) {
        activity = ticketGoodsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        PrefsUtil.putValue(activity, "ACTIVITYTIPS", "1", "1");
    }
}
