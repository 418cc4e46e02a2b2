/*
 * Starts InitTwoActivity from the held activity when button1 is clicked; clicks from other views
 * do nothing.
 */
package com.lorvevan.irissmart;

import android.content.Intent;
import android.view.View;

/**
 *
 * 초기 안내 첫 화면에서 두 번째 화면으로 이동한다.
 */
class InitOneClickListener implements View.OnClickListener{
	final InitOneActivity activity;

	InitOneClickListener(final InitOneActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button1:
			Intent i = new Intent(activity, InitTwoActivity.class);
			activity.startActivity(i);
			// Called right after startActivity, so these animations replace the default ones for
			// this screen change.
			activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		default:
			break;
		}
	}
}
