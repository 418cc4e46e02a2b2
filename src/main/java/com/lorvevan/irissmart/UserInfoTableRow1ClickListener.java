/*
 * Tapping the height row logs the click and calls the activity's showHeightDialog, which opens the
 * height entry; nothing else happens here.
 */
package com.lorvevan.irissmart;

import android.util.Log;
import android.view.View;

/**
 *
 * 키 행 클릭 시 키 입력 화면을 띄운다.
 */
class UserInfoTableRow1ClickListener implements View.OnClickListener {
	final UserInfomationActivity activity;

	UserInfoTableRow1ClickListener(final UserInfomationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View tableRow1Row) {
		Log.d("My Tag", "tableRow1Row clicked!!");
		activity.showHeightDialog();
	}
}
