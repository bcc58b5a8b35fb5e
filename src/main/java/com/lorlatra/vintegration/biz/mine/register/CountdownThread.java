/*
 * Counts the owning activity's countdown down in one-second steps on a background thread, posting
 * message 2 after each step and message 3 once the count reaches 1000 ms or less.
 */
package com.lorlatra.vintegration.biz.mine.register;

/**
 * 验证码倒计时
 */
class CountdownThread extends Thread {
	final SendCodeTask task;

	CountdownThread(SendCodeTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		super.run();
		
		// Starting from 300000, this loop runs 299 times, showing 299 down to 001, before message
		// 3 is sent.
		while (task.activity.countdown > 1000) {
			task.activity.countdown -= 1000;
			task.activity.handler.sendEmptyMessage(2);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		task.activity.handler.sendEmptyMessage(3);
	}
}
