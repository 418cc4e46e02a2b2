/*
 * Tapping the gender row logs the click and calls the activity's showSexDialog. The listener holds
 * no state beyond its activity reference.
 */
package com.lorvevan.irissmart;

import android.util.Log;
import android.view.View;

/**
 *
 * 성별 행 클릭 시 성별 선택 화면을 띄운다.
 */
class UserInfoTableRow3ClickListener implements View.OnClickListener {
	final UserInfomationActivity activity;

	UserInfoTableRow3ClickListener(final UserInfomationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View tableRow3Row) {
		 Log.d("My Tag", "tableRow3Row clicked!!");
		 activity.showSexDialog();
	}
}
