package com.lorvevan.irissmart;

import java.util.TimerTask;

/**
 * 아무 작업도 하지 않는 TimerTask.
 */
class NoopTimerTask extends TimerTask {

	/**
	 * Does nothing.
	 */
	public void run() {}
}
