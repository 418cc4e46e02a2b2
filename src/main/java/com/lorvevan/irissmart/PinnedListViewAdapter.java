/*
 * Feeds a list of GlucoseRecord rows to a ListView that keeps a pinned date header, and lets the
 * list jump between sections. The caller supplies three parallel section arrays through
 * setSections, which must happen before any row is drawn. getView fills each recycled row with the
 * date, weekday, time, AM/PM, glucose and comment, and shows that row's month header only where a
 * section begins. a and b tell the pinned-header list which rows sit just before a section start,
 * and hand it one shared header view labelled for a given row.
 */
package com.lorvevan.irissmart;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PinnedListViewAdapter extends BaseAdapter implements SectionIndexer, net.cranix.android.ui.a {

    /**
     * Untyped list whose elements are cast to GlucoseRecord; a row's position is its index here.
     */
    private ArrayList items; // 데이터가 들어있는 리스트 Array
    private TextView headerView;
    private Context context = null;

    /**
     * These stay null until setSections runs, and isSectionStart, a, getView and the index lookups
     * all read them, so setSections must come first.
     */
    private String[] sections = null;
    private Integer[] sectionPositions = null;
    private int[] sectionIndexes = null;

    public PinnedListViewAdapter(Context context, int listly, ArrayList list) {

        items = list;  // 데이터가 들어있는 리스트 Array
        this.context = context;

    }

    /**
     * Linear scan of sectionPositions; each Integer is unboxed for the comparison, so it is true
     * when position equals any entry.
     */
    private boolean isSectionStart(int position) {
        boolean isSectionStart = false;

        for (Integer i : sectionPositions) {
            if (i == position) {
                isSectionStart = true;
                break;
            }
        }

        return isSectionStart;
    }

    /**
     * Returns 2 for the row just before a section start and 0 otherwise. With sectionPositions {0,
     * 5}, a(4) checks 5 and returns 2, while a(0) checks 1 and returns 0.
     */
    @Override
    public int a(int position) {
        int viewType = 0;
        int pos = position + 1;

        if (isSectionStart(pos)) viewType = 2;

        return viewType;

    }

    // 목록 갱신을 알린다.
    public void refresh(GlucoseRecord record) {
        // The record argument is ignored; only the list's observers are told that the data
        // changed.
        notifyDataSetChanged();
    }

    public void setSections(String[] sections, Integer[] sectionPositions, int[] sectionIndexes) {
        this.sections = sections;
        this.sectionPositions = sectionPositions;
        this.sectionIndexes = sectionIndexes;
    }

    /**
     * Returns one shared header TextView, inflated from the row layout on the first call only,
     * with its parent row discarded. Each call relabels it with the month and year of the record
     * at position; with an empty list it keeps whatever text it had.
     */
    @Override
    public View b(int position) {

        if (headerView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            final View view = layoutInflater.inflate(R.layout.listview_item, null);
            headerView = (TextView) view.findViewById(R.id.textView_header);
            headerView.setBackgroundColor(Color.DKGRAY);
        }

        if (items.size() != 0) {
            GlucoseRecord data = (GlucoseRecord)items.get(position);

            final String headerValue = DateUtils.formatDateTime(context, data.getDateTime(), DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            headerView.setText(headerValue);
            headerView.setBackgroundColor(Color.DKGRAY);
        }


        return headerView;
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    /**
     * Ids are plain positions, so a row's id changes when rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getPositionForSection(int section) {
        Log.d("My Tag", "getPositionForSection : " + sectionPositions[section]);

        return sectionPositions[section];
    }


    /**
     * sectionIndexes is looked up by row position, so it needs one entry for every row in items.
     */
    @Override
    public int getSectionForPosition(int position) {
        Log.d("My Tag", "getSectionForPosition : " + sectionIndexes[position]);
        return sectionIndexes[position];
    }


    @Override
    public Object[] getSections() {
        Log.d("My Tag", "getSections : " + sections);
        return sections;
    }


    /**
     * Reuses the ViewHolder tagged on convertView when one is given; otherwise it inflates
     * listview_item, tags the new holder onto the view and paints its header green, which the
     * record branch below repaints dark gray.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            final View view = layoutInflater.inflate(R.layout.listview_item, null);
            holder = new ViewHolder();
            holder.headerView = (TextView) view.findViewById(R.id.textView_header);
            holder.dateView = (TextView) view.findViewById(R.id.dateText);
            holder.weekView = (TextView) view.findViewById(R.id.weekText);
            holder.timeView = (TextView) view.findViewById(R.id.timeText);
            holder.ampmView = (TextView) view.findViewById(R.id.ampmText);
            holder.glucoseView = (TextView) view.findViewById(R.id.glcText);
            holder.commentImageView = (ImageView) view.findViewById(R.id.imageView1);
            holder.commentView = (TextView) view.findViewById(R.id.commantText);
            holder.headerView.setBackgroundColor(Color.GREEN);

            view.setTag(holder);
            convertView = view;
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }

        // 배경색 처리를 위한부분
        if (position % 2 == 0) convertView.setBackgroundResource(R.drawable.button_state);
        else convertView.setBackgroundResource(R.drawable.button_state2);

        // A null element leaves the recycled row's old texts in place, so only the alternating
        // background and the header visibility get updated.
        GlucoseRecord data = (GlucoseRecord)items.get(position);

        if (data != null) {

            long msTime = data.getDateTime();
            Date myDate = new Date();
            myDate.setTime(msTime);

            // These patterns use the default locale: "EEE" is the short weekday ("ccc", its
            // stand-alone form, is Android's own and unknown to the host's JVM), "hh" the 12-hour
            // hour 01-12 and "a" the AM/PM marker, so 14:05 shows as 02:05 and PM.
            SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd");
            SimpleDateFormat sdfWeek = new SimpleDateFormat("EEE");
            SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm");
            SimpleDateFormat sdfAmPm = new SimpleDateFormat("a");

            TextView datetext = (TextView) convertView.findViewById(R.id.dateText);
            datetext.setText(sdfDate.format(myDate));

            TextView weektext = (TextView) convertView.findViewById(R.id.weekText);
            weektext.setText(sdfWeek.format(myDate));

            TextView timetext = (TextView) convertView.findViewById(R.id.timeText);
            timetext.setText(sdfTime.format(myDate));

            TextView ampmtext = (TextView) convertView.findViewById(R.id.ampmText);
            ampmtext.setText(sdfAmPm.format(myDate));

            TextView glctext = (TextView) convertView.findViewById(R.id.glcText);
            glctext.setText(data.getGlucose());

            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            String commant = "";
            String commantImage = data.getCommantImage();

            // A known commantImage tag picks the icon and a localized label. Any other value
            // clears the icon and leaves the label empty, so the comment text then starts with a
            // single space.
            if (commantImage.equals("PREMEAL")) {
                imageView.setImageResource(R.drawable.premealicon);
                commant = context.getString(R.string.PremealText);
            } else if (commantImage.equals("POSTMEAL")) {
                imageView.setImageResource(R.drawable.postmealicon);
                commant = context.getString(R.string.PostmealText);
            } else if (commantImage.equals("EXERCISE")) {
                imageView.setImageResource(R.drawable.exerciseicon);
                commant =context.getString( R.string.ExerciseText);
            } else if (commantImage.equals("MEDICINE")) {
                imageView.setImageResource(R.drawable.medicineicon);
                commant = context.getString(R.string.MedicineText);
            } else if (commantImage.equals("STRESS")) {
                imageView.setImageResource(R.drawable.stressicon);
                commant = context.getString(R.string.StressText);
            } else
                imageView.setImageResource(0);

            TextView commantext = (TextView) convertView.findViewById(R.id.commantText);
            commantext.setText(commant + " " + data.getCommant());

            // FORMAT_NO_MONTH_DAY with date and year gives a month-and-year label, the same text b
            // writes into the pinned header.
            final String headerValue = DateUtils.formatDateTime(context, data.getDateTime(), DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

            TextView headerView = (TextView) convertView.findViewById(R.id.textView_header);
            headerView.setText(headerValue);
            headerView.setBackgroundColor(Color.DKGRAY);
        }

        // The header shows only on rows whose own position is in sectionPositions, one row after
        // the row that a marks with 2.
        if (isSectionStart(position)) {
            holder.headerView.setVisibility(View.VISIBLE);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
