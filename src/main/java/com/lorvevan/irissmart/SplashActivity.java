/*
 * Shows the splash layout and, 3000 ms after creation, sends an empty message to a FinishHandler
 * built with this activity.
 */
package com.lorvevan.irissmart;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class SplashActivity extends Activity {

	private void scheduleMainStart() {
		new FinishHandler(this).sendEmptyMessageDelayed(0, 3000);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		scheduleMainStart();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
