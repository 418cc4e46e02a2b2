package com.lorvevan.irissmart;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Date;

/**
 *
 * 선택한 생년월일을 액티비티에 전달한다.
 */
class BirthDateSetListener implements DatePickerDialog.OnDateSetListener{
	final UserInfomationActivity activity;
	
	BirthDateSetListener(final UserInfomationActivity activity) {
		this.activity = activity;
	}

	//날짜 픽커 변경 리스너
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Starts from the current moment, so the time of day is kept.
		Date date = new Date();
		
		long time = date.getTime();
		Log.d("My Tag", "date.getTime() : "+time);
		
	    // setYear takes years since 1900: 1990 becomes 90.
	    date.setYear(year-1900);
		// DatePicker months are 0-based, as Date expects, so no shift is needed. The day is first
		// set to 1, so that today's day of the month can't roll a shorter month over.
		date.setDate(1);
		date.setMonth(month);
		date.setDate(day);
		
		activity.showBirthDate(date);
	}
}
