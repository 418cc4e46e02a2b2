/*
 * Negative-button handler for DisclosureActivity that does nothing on click, so records and the
 * pager stay as they were.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;

class DisclosureCancelDialogListener implements DialogInterface.OnClickListener{
	final DisclosureActivity activity;
	
	DisclosureCancelDialogListener(final DisclosureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 취소 시 아무것도 하지 않는다.
	}
}
