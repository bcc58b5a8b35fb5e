/*
 * Runnable posted by LogService; each run starts a new LogUploadTask, because an AsyncTask
 * instance executes only once.
 */
package com.lorlatra.vintegration.log;

class LogTimerTask implements Runnable {
    final LogService logService;

    LogTimerTask(LogService logService) {
        this.logService = logService;
    }

    @Override
    public void run() {
        //必须在主线程中执行
        new LogUploadTask(logService).execute();
    }
}
