/*
 * Every 100 ms, posts a message to handler carrying "total" values 0 through 50; handler must be
 * set before start. After that it idles until running is no longer 1.
 */
package com.lorvevan.irissmart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 *
 * thread 구현
 */
class ProgressThread extends Thread {
	Handler handler;
	volatile int running = 1;
	
	int count;
	public void run()
	{
		count = 0;
		while(running ==1){
			try { 
				Thread.sleep(100); 
			} 
			catch (InterruptedException e) {
			} 
			Message msg = handler.obtainMessage(); 
			Bundle bundle = new Bundle();	
			bundle.putInt("total", count);			
			msg.setData(bundle); 		
			if(count<=50){				
				handler.sendMessage(msg);
				count++;
			}		
		}
		
	}
}
