/*
 * Handles the two navigation buttons of DeviceInActivity: back returns to MainActivity and next
 * moves on to BloodInActivity, each with a slide animation that matches the direction.
 */
package com.lorvevan.irissmart;

import android.content.Intent;
import android.view.View;

class DeviceNavClickListener implements View.OnClickListener {
	final DeviceInActivity activity;
	
	DeviceNavClickListener(final DeviceInActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.deviceBackBtn:
				Intent intent = new Intent(activity, MainActivity.class);  
				// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and closes
				// the screens above it, instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);  
				activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
				
			case R.id.deviceNextBtn:
				Intent intent2 = new Intent(activity, BloodInActivity.class);  
				activity.startActivity(intent2);  
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
		}
	}
}
