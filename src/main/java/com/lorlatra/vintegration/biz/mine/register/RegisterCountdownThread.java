/*
 * Runs the register countdown on its own thread. It decrements countdown on the registerActivity
 * reached through the given GetVeriCodeTask and signals that activity's handler, which does the UI
 * work.
 */
package com.lorlatra.vintegration.biz.mine.register;

/**
 * Lowers registerActivity.countdown in 1000 ms steps. It posts message 2 on each step and message
 * 3 once at the end.
 */
class RegisterCountdownThread extends Thread {

    final GetVeriCodeTask getVeriCodeTask;

    RegisterCountdownThread(GetVeriCodeTask getVeriCodeTask) {
        this.getVeriCodeTask = getVeriCodeTask;
    }

    @Override
    public void run() {
        super.run();
        // A countdown of 60000 gives 59 steps. A value of 1000 or less posts only message 3.
        while (getVeriCodeTask.registerActivity.countdown > 1000) {
            getVeriCodeTask.registerActivity.countdown -= 1000;
            getVeriCodeTask.registerActivity.handler.sendEmptyMessage(2);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is only printed and the loop carries on, so interrupting the thread
                // does not stop the countdown.
                e.printStackTrace();
            }
        }
        getVeriCodeTask.registerActivity.handler.sendEmptyMessage(3);
    }
}
