/*
 * Writes the chosen gender into textView4: item 0 shows the Man string, and any other index shows
 * Woman.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;

/**
 *
 * 선택한 성별을 텍스트뷰에 표시한다.
 */
class GenderDialogListener implements DialogInterface.OnClickListener {
	final UserInfomationActivity activity;

	GenderDialogListener(final UserInfomationActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Log.d("My Tag", "chooseDlg!" + which);

		// which is the index of the chosen item. With two entries, 1 is the only other value, but
		// any nonzero index would also display Woman.
		if(which == 0) {
			TextView t1 = (TextView) activity.findViewById(R.id.textView4);
			t1.setText(activity.getString(R.string.Man));
		} else {
			TextView t1 = (TextView) activity.findViewById(R.id.textView4);
			t1.setText(activity.getString(R.string.Woman));
		}
	}
}
