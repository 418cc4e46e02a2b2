/*
 * Each timer tick moves the BloodInActivity progress bar up by one, from 0 to 50, and later ticks
 * leave it unchanged.
 */
package com.lorvevan.irissmart;

import java.util.TimerTask;

class ProgressBarTask extends TimerTask{
	int progress = 0;
	final BloodInActivity activity; 
	
	ProgressBarTask(final BloodInActivity activity){
		super();
		this.activity = activity;
	}
	
	public void run() {
		if(progress<=50)
			activity.progressBar.setProgress(progress++);	
	}
	
}
