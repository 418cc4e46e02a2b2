/*
 * Exits the app from the user-info screen: backgrounds the task, calls the activity's clearCache,
 * then kills the process, which ends any work still pending.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;

/**
 *
 * 앱을 종료한다.
 */
class UserInfoExitDialogListener implements DialogInterface.OnClickListener{
	final UserInfomationActivity activity;

	UserInfoExitDialogListener(final UserInfomationActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.moveTaskToBack(true);
		activity.clearCache(null);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
