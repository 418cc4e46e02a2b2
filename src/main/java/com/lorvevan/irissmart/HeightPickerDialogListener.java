/*
 * When the dialog button is pressed, copies the NumberPicker's current value into TextView6 as a
 * plain integer string. The picker is read at click time, so the value shown is the one last
 * scrolled to.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 *
 * 선택한 키 값을 텍스트뷰에 표시한다.
 */
class HeightPickerDialogListener implements DialogInterface.OnClickListener{
	private final NumberPicker picker;
	final UserInfomationActivity activity;

	HeightPickerDialogListener(final UserInfomationActivity activity, final NumberPicker picker) {
		this.activity = activity;
		this.picker = picker;
	}

	public void onClick(DialogInterface dialog, int which) {
		TextView text = (TextView)activity.findViewById(R.id.TextView6);
		String s = Integer.toString(picker.getValue());
		text.setText(s);
		Log.d("My Tag", "Height : "+s);
	}
}
