package com.lorvevan.irissmart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds SettingItem objects to rows of the settings list, showing each item's title and value in
 * two TextViews of listview_setting_item. The list passed to the constructor goes both to
 * ArrayAdapter and to items, so it has to be an ArrayList.
 */
class SettingItemAdapter extends ArrayAdapter
{
	final Setting settingActivity;
	
	private ArrayList items;

	/** 생성자 */
	public SettingItemAdapter(Setting activity,Context context, int textViewResourceId, List objects)
	{
		super(context, textViewResourceId, objects);

		settingActivity = activity;
		items = (ArrayList)objects;
	}

	/**
	 * Reuses convertView when the list offers a recycled row and inflates a new one otherwise. The
	 * row is inflated with no parent, so its root's layout attributes are dropped and the list
	 * applies its defaults. A null item returns the row unfilled.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater)settingActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listview_setting_item, null);
		}
		SettingItem item = (SettingItem)items.get(position);
		if (item != null)
		{
			TextView title = (TextView) v.findViewById(R.id.settingTitle);
			TextView value = (TextView) v.findViewById(R.id.settingData);

			if (title != null)
				title.setText(item.getTitle());

			if (value != null)
				value.setText(item.getValue());
		}

		return v;
	}
}
