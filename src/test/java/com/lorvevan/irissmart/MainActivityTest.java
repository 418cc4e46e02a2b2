/*
 * Tests of the record list, plus the helpers the other test classes import. The helpers write
 * glcTable rows through GlcDbHelper, read a column back newest first, set the shared preferences,
 * and pop the next started activity. The tests cover list order and month sections, the empty
 * image, first-run starts, unit limits, tag labels and icons, navigation from rows and buttons,
 * and back-to-quit.
 */
package com.lorvevan.irissmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the number of milliseconds in a day.
     */
    static final long DAY = 24L * 3600 * 1000;

    /** Adds a glcTable row through the app's own helper. */
    static void addRow(long dateTime, int glc, String tag, String comment, String unit) {
        // Each call opens and then closes its own database, so the row is stored before any
        // activity reads it.
        SQLiteDatabase db = new GlcDbHelper(null, RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        // The date and time texts are fixed to "d" and "t", and the AD, temperature, firmware and
        // serial values are fixed, so other tests can check that these values survive a save.
        values.put("date", "d");
        values.put("time", "t");
        values.put("glc", Integer.toString(glc));
        // The tag key goes in commantImage, and an empty string means no tag.
        values.put("commantImage", tag);
        values.put("commant", comment);
        values.put("dateTime", dateTime);
        values.put("unit", unit);
        values.put("advalue", "1000");
        values.put("tempvalue", "200");
        values.put("fwver", "21");
        values.put("serialNum", "2100000002");
        db.insert("glcTable", null, values);
        db.close();
    }

    /** A column of glcTable's rows, newest first. */
    static String column(String name) {
        SQLiteDatabase db = new GlcDbHelper(null, RuntimeEnvironment.getApplication()).getReadableDatabase();
        // The ORDER BY matches the list's newest-first order, so the i-th value is list position
        // i. SQLite column names are case-insensitive, so "datetime" and "serialnum" match
        // dateTime and serialNum.
        Cursor cursor = db.rawQuery("SELECT " + name + " FROM glcTable ORDER BY datetime DESC", null);
        StringBuilder values = new StringBuilder();
        while (cursor.moveToNext())
            values.append(cursor.isFirst() ? "" : ",").append(cursor.getString(0));
        cursor.close();
        db.close();
        return values.toString();
    }

    static void setupDone() {
        // With initviewCheck set to true, the start skips the setup screens.
        RuntimeEnvironment.getApplication().getSharedPreferences("IRISSMART", 0).edit()
                .putBoolean("initviewCheck", true).commit();
    }

    /** A fixed unit, which the start leaves alone. */
    static void unit(String unit) {
        // With autoUnitSet set to false, the start no longer overwrites UnitSet from the network
        // country.
        RuntimeEnvironment.getApplication().getSharedPreferences("IRISSMART", 0).edit()
                .putBoolean("autoUnitSet", false).putString("UnitSet", unit).commit();
    }

    static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class name is returned relative to the package, such as ".Setting". The result is
        // null when no more started activities are queued.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    static String listValues(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        StringBuilder values = new StringBuilder();
        // Only children the ListView has laid out are read, which covers the few rows these tests
        // add.
        for (int i = 0; i < list.getChildCount(); i++)
            values.append(i == 0 ? "" : ",").append(text(list.getChildAt(i), R.id.glcText));
        return values.toString();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work the start posts to the main looper, such as filling the list,
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static int drawableId(android.graphics.drawable.Drawable drawable) {
        // The result is the resource id the drawable was made from, or 0 when there is no
        // drawable.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startListsTheRowsNewestFirstInMonthSections() {
        setupDone();
        long now = System.currentTimeMillis();
        // A row from 70 days ago always falls in an earlier month than now, so it gets its own
        // section after the other two rows.
        addRow(now - 70 * DAY, 150, "", "", "blood");
        addRow(now, 120, "PREMEAL", "lunch", "blood");
        addRow(now - 60 * 1000, 95, "", "", "blood");

        MainActivity activity = start();

        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(3, list.getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.emptyImage).getVisibility());
        assertEquals("120", text(list.getChildAt(0), R.id.glcText));
        // The PREMEAL tag shows as the label "Before meal", joined with the comment by a space.
        assertEquals("Before meal lunch", text(list.getChildAt(0), R.id.commantText));
        assertEquals("95", text(list.getChildAt(1), R.id.glcText));
        assertEquals("150", text(list.getChildAt(2), R.id.glcText));
        // a header on the first row of each month only
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.textView_header).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.textView_header).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.textView_header).getVisibility());
        PinnedListViewAdapter adapter = (PinnedListViewAdapter) list.getAdapter();
        // Positions 0 and 1 are in the current month's section 0, and position 2 is in section 1.
        assertEquals(0, adapter.getSectionForPosition(1));
        assertEquals(1, adapter.getSectionForPosition(2));
    }

    @Test
    public void startLogsNoPhoneIdentifiers() {
        setupDone();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
        // Known identifier values are given to the phone shadow, and the loop fails if any log
        // message contains one of them.
        phone.setDeviceId("356938035643809");
        phone.setLine1Number("5550100");
        phone.setSimSerialNumber("8944100000000000001");
        phone.setSubscriberId("310260000000001");
        start();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.matches(".*(356938035643809|5550100|8944100000000000001|310260000000001).*"));
    }

    @Test
    public void startWithNoRowsShowsTheEmptyImage() {
        setupDone();
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyImage).getVisibility());
        // Even with setup done, the start still opens the splash.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunOpensTheSetupBelowTheSplash() {
        // Without setupDone, the start opens the first setup screen as well as the splash.
        MainActivity activity = start();
        // the host hands the started activities back newest first
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(InitOneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void valuesShowInTheUnitSettingWithTheHighAndLowLimits() {
        setupDone();
        // The dateTimes decrease with i, so the list order matches the array order. The mg/dL
        // limits turn 601 into HIGH and 9 into LOW. In mmol/L, 600 also shows HIGH, and the other
        // values match dividing by 18 and rounding to one place: 126 gives 7.0 and 10 gives 0.56,
        // shown as 0.6.
        int[] glc = {601, 600, 126, 10, 9};
        for (int i = 0; i < glc.length; i++)
            addRow(1000000L - i, glc[i], "", "", "blood");
        assertEquals("HIGH,600,126,10,LOW", listValues(start()));
        unit("mmol/L");
        assertEquals("HIGH,HIGH,7.0,0.6,LOW", listValues(start()));
    }

    @Test
    public void eachTagKeyShowsItsLabelAndIcon() {
        setupDone();
        String[] tags = {"PREMEAL", "POSTMEAL", "EXERCISE", "MEDICINE", "STRESS", "OTHER"};
        for (int i = 0; i < tags.length; i++)
            addRow(1000000L - i, 100, tags[i], "c", "blood");
        ListView list = (ListView) start().findViewById(R.id.list);
        // OTHER has an empty label and no icon, so its row reads " c" and its drawable id is 0.
        String[] labels = {"Before meal c", "After meal c", "Exercise c", "Medicine c", "Stress c", " c"};
        int[] icons = {R.drawable.premealicon, R.drawable.postmealicon, R.drawable.exerciseicon,
                R.drawable.medicineicon, R.drawable.stressicon, 0};
        for (int i = 0; i < tags.length; i++) {
            assertEquals(labels[i], text(list.getChildAt(i), R.id.commantText));
            assertEquals(icons[i], drawableId(((ImageView) list.getChildAt(i).findViewById(R.id.imageView1)).getDrawable()));
        }
    }

    @Test
    public void aRowOpensItsRecordAndTheButtonsOpenSettingsAndTheMeter() {
        setupDone();
        addRow(2000, 100, "", "", "blood");
        addRow(1000, 110, "", "", "blood");
        MainActivity activity = start();
        // The splash intent from the start is cleared, so the next pops come only from the clicks
        // below.
        shadowOf(activity).clearNextStartedActivities();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The clicked position becomes the detail screen's "position" extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisclosureActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        activity.findViewById(R.id.infoBtn).performClick();
        assertEquals(".Setting", started(activity));
        activity.findViewById(R.id.actionBtn).performClick();
        assertEquals(".DeviceInActivity", started(activity));
    }

    @Test
    public void backAsksToQuitAndYesEndsTheProcess() {
        setupDone();
        MainActivity activity = start();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to quit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes moves the task to the back before the process is ended.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
