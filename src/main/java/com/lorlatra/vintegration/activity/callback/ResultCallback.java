/*
 * Reports through a single boolean whether an operation succeeded.
 */
package com.lorlatra.vintegration.activity.callback;

public interface ResultCallback {
    void onResult(boolean success);
}
