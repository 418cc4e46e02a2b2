package com.lorvevan.irissmart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final long DAY = 24L * 3600 * 1000;

    /** Adds a glcTable row through the app's own helper. */
    static void addRow(long dateTime, int glc, String tag, String comment, String unit) {
        SQLiteDatabase db = new GlcDbHelper(null, RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", "d");
        values.put("time", "t");
        values.put("glc", Integer.toString(glc));
        values.put("commantImage", tag);
        values.put("commant", comment);
        values.put("dateTime", dateTime);
        values.put("unit", unit);
        db.insert("glcTable", null, values);
        db.close();
    }

    static void setupDone() {
        RuntimeEnvironment.getApplication().getSharedPreferences("IRISSMART", 0).edit()
                .putBoolean("initviewCheck", true).commit();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startListsTheRowsNewestFirstInMonthSections() {
        setupDone();
        long now = System.currentTimeMillis();
        addRow(now - 70 * DAY, 150, "", "", "blood");
        addRow(now, 120, "PREMEAL", "lunch", "blood");
        addRow(now - 60 * 1000, 95, "", "", "blood");

        MainActivity activity = start();

        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(3, list.getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.emptyImage).getVisibility());
        assertEquals("120", text(list.getChildAt(0), R.id.glcText));
        assertEquals("Before meal lunch", text(list.getChildAt(0), R.id.commantText));
        assertEquals("95", text(list.getChildAt(1), R.id.glcText));
        assertEquals("150", text(list.getChildAt(2), R.id.glcText));
        // a header on the first row of each month only
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.textView_header).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.textView_header).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.textView_header).getVisibility());
    }

    @Test
    public void startWithNoRowsShowsTheEmptyImage() {
        setupDone();
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyImage).getVisibility());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunOpensTheSetupBelowTheSplash() {
        MainActivity activity = start();
        // the host hands the started activities back newest first
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(InitOneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
