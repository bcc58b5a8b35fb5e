/*
 * Dialog button listener whose onClick does nothing. The HomeInfoActivity it receives is stored
 * but never read.
 */
package com.lorlatra.vintegration.biz.mine;

import android.content.DialogInterface;

/**
 * NOOP click listener.
 */
class NoopClickListener implements DialogInterface.OnClickListener {
    final HomeInfoActivity activity;

    NoopClickListener(HomeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /* NOOP! */
    }
}
