/*
 * When button1 is clicked, sets initviewCheck to true in the private IRISSMART preferences and
 * opens UserInfomationActivity. Clicks on other views are ignored.
 */
package com.lorvevan.irissmart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 *
 * 초기 안내를 본 것으로 저장하고 사용자 정보 화면으로 이동한다.
 */
class InitTwoNextClickListener implements View.OnClickListener{
	final InitTwoActivity activity;

	InitTwoNextClickListener(final InitTwoActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button1:
			SharedPreferences checkPref = activity.getSharedPreferences("IRISSMART", Context.MODE_PRIVATE);
			SharedPreferences.Editor checkPrefEdit = checkPref.edit();
			checkPrefEdit.putBoolean("initviewCheck", true);
			// commit writes to disk synchronously before it returns, so the flag is stored before
			// the next activity starts.
			checkPrefEdit.commit();

			Intent i = new Intent(activity, UserInfomationActivity.class);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		default:
			break;
		}
	}
}
