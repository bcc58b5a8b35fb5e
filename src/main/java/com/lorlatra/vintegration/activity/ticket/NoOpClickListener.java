/*
 * A dialog button listener whose onClick performs no action; it only keeps the activity passed to
 * its constructor.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener{

    final TicketGoodsActivity activity;

    NoOpClickListener(TicketGoodsActivity ticketGoodsActivity) {
        activity = ticketGoodsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
