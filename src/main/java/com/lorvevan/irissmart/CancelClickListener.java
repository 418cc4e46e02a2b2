/*
 * A dialog button listener that keeps the Setting activity but does nothing on click, leaving only
 * the dialog's own handling.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final Setting settingActivity;

	/** 생성자 */
	CancelClickListener(Setting activity)
	{
		settingActivity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		
	}
}
