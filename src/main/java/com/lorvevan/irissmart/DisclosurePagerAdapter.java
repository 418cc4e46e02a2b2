/*
 * Builds one pager page per stored record. The count comes from activity.countRecords(), and each
 * page is inflated fresh and filled by activity.showRecord. Because every item reports
 * POSITION_NONE, notifyDataSetChanged discards all pages and rebuilds them. Nothing is saved or
 * restored across state changes.
 */
package com.lorvevan.irissmart;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

class DisclosurePagerAdapter extends android.support.v4.view.PagerAdapter{
	final DisclosureActivity activity;
	
    private LayoutInflater inflater;
    
    public DisclosurePagerAdapter(final DisclosureActivity activity, Context c) {
    	super();
    	this.activity = activity;
        inflater = LayoutInflater.from(c);
    }
	
	@Override
	public int getCount() {
		return activity.countRecords();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
    @Override
    public int getItemPosition(Object object) {
    	// Returning POSITION_NONE for every page means a data change removes and recreates them
    	// all, so the page of a deleted record can't linger at a stale index.
    	return POSITION_NONE;
    }
	
    @Override
    public void startUpdate(View container) {
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void finishUpdate(View container) {
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
        Log.d("My Tag", "instantiateItem"+position);
        // With a null parent the layout's own params are dropped, and the ViewPager supplies
        // defaults when the row is added.
        View row = inflater.inflate(R.layout.activity_disclosureview, null);

        activity.showRecord(row, position);
        // The position tag lets LIST find the page on screen.
        row.setTag(position);
        ((ViewPager) container).addView(row, 0);
        // The returned row is the object isViewFromObject compares against.
        return row;
	}
}
