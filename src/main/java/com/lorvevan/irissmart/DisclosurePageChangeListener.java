/*
 * Keeps activity.position equal to the selected pager page, which DisclosureOkDialogListener reads
 * to pick the record to delete. Scroll offsets and scroll state are ignored.
 */
package com.lorvevan.irissmart;

import android.support.v4.view.ViewPager;
import android.util.Log;

class DisclosurePageChangeListener implements ViewPager.OnPageChangeListener{
	final DisclosureActivity activity;
	
	DisclosurePageChangeListener(final DisclosureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int page) {
		Log.d("My Tag", "onPageSelected"+page);
		activity.position = page;
	}
	
	@Override
	public void onPageScrolled(int page, float offset, int offsetPixels) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
