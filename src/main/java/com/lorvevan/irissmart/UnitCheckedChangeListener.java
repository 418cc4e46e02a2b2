/*
 * Only logs the unit toggle, treating checked as Cm and unchecked as Feet. No value is converted
 * or stored here.
 */
package com.lorvevan.irissmart;

import android.util.Log;
import android.widget.CompoundButton;

/**
 *
 * 키 단위(Cm/Feet) 선택 변경을 기록한다.
 */
class UnitCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
	final UserInfomationActivity activity;

	UnitCheckedChangeListener(final UserInfomationActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
		{
			Log.d("My Tag", "Cm checked!!");
		}
		else
		{
			Log.d("My Tag", "Feet checked!!");
		}
	}
}
