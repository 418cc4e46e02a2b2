package com.lorvevan.irissmart;

import android.support.v4.view.bc;
import android.util.Log;

class DisclosurePageChangeListener implements bc{
	final DisclosureActivity activity;
	
	DisclosurePageChangeListener(final DisclosureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(int page) {
		Log.d("My Tag", "onPageSelected"+page);
		// The OK dialog deletes the record at this index.
		activity.position = page;
	}
	
	@Override
	public void a(int page, float offset, int offsetPixels) {
		
	}
	
	@Override
	public void b(int state) {
		
	}
}
