/*
 * Returns from the user info screen to Setting when its back button is tapped. CLEAR_TOP with
 * SINGLE_TOP reuses a Setting instance already in the task, a left-in, right-out slide plays, and
 * other view ids are ignored.
 */
package com.lorvevan.irissmart;

import android.content.Intent;
import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final UserInfoActivity activity;

	BackClickListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.UserInfoBackBtn:
			{
				Intent intent = new Intent(activity,Setting.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;
		}
	}
}
