/*
 * Reports a tap on the disconnect screen's image to the host's ResultCallback. It sends false when
 * the fragment was shown with a description and true when it was not.
 */
package com.lorlatra.vintegration.activity;

import android.view.View;

class DisconnectingClickListener implements View.OnClickListener {

    final DisconnectingFragment fragment;

    DisconnectingClickListener(DisconnectingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        if (fragment.description != null) {
            fragment.callback.onResult(false);
        } else {
            fragment.callback.onResult(true);
        }
    }
}
