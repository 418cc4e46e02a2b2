/*
 * Exits from the second intro screen: backgrounds the task, runs the activity's clearDirectory,
 * then kills the process, ending anything still pending.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;

/**
 *
 * 앱을 종료한다.
 */
class InitTwoExitDialogListener implements DialogInterface.OnClickListener{
	final InitTwoActivity activity;

	InitTwoExitDialogListener(final InitTwoActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.moveTaskToBack(true);
		activity.clearDirectory(null);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
