/*
 * Confirm handler that deletes the record on the selected page, then refreshes the pager.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;

class DisclosureOkDialogListener implements DialogInterface.OnClickListener{
	final DisclosureActivity activity;
	
	DisclosureOkDialogListener(final DisclosureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteRecord(activity.position);
		// POSITION_NONE in the adapter makes this rebuild every page.
		activity.pager.getAdapter().notifyDataSetChanged();
	}
}
