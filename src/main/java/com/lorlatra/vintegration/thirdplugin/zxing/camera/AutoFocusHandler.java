/*
 * Receives the camera's auto-focus result and forwards it once, as a delayed Message, to the
 * Handler given through setHandler. The handler is cleared after use, so it must be set again
 * before each focus request.
 */
package com.lorlatra.vintegration.thirdplugin.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 测量画面自动聚焦后的回调
 *
 */
public final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int messageWhat;

    public void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // The Message carries messageWhat as its what and the boxed success value as its obj.
            Message message = handler.obtainMessage(messageWhat, success);
            // Pass the focus result to the handler after 1500 milliseconds.
            handler.sendMessageDelayed(message, 1500L);
            // Cleared so that a later callback without a new setHandler call only logs and sends
            // nothing.
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
