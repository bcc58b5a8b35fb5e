/*
 * Handles the end of a camera autofocus pass for TicketActivity. A successful focus takes a photo
 * and passes its JPEG data to the activity's pictureCallback. A failed focus makes middleButton
 * clickable again and sets photoTakeMode, so the user can try again.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.hardware.Camera;

/**
 * 相机自动聚焦事件
 *
 */
class CameraAutoFocusCallback implements Camera.AutoFocusCallback{

    final TicketActivity activity;

    CameraAutoFocusCallback(TicketActivity ticketActivity) {
        activity = ticketActivity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            camera.takePicture(null, null, activity.pictureCallback);
        } else {
            activity.middleButton.setClickable(true);
            activity.photoTakeMode = true;
        }

    }
}
