/*
 * Tapping the birth-date row logs the click and calls the activity's showBirthDatePicker to open
 * date selection; no state changes here.
 */
package com.lorvevan.irissmart;

import android.util.Log;
import android.view.View;

/**
 *
 * 생년월일 행 클릭 시 날짜 선택 화면을 띄운다.
 */
class UserInfoTableRow2ClickListener implements View.OnClickListener {
	final UserInfomationActivity activity;

	UserInfoTableRow2ClickListener(final UserInfomationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View tableRow2Row) {
		Log.d("My Tag", "tableRow2Row clicked!!");
		activity.showBirthDatePicker();
	}
}
