/*
 * Robolectric tests of the record detail screen. Each test inserts glcTable rows with
 * MainActivityTest.addRow and opens DisclosureActivity at a list position. Positions count rows
 * newest first, the same order that column uses. The tests check the page the ViewPager shows,
 * then use the options menu by item id (1 edit, 2 delete, 3 SMS, 4 email) and the back button.
 * Results are read back from the database with column and from the started intents through the
 * activity shadow. Shared preferences are written before open is called, so the screen is built
 * with those settings in place.
 */
package com.lorvevan.irissmart;

import static com.lorvevan.irissmart.MainActivityTest.addRow;
import static com.lorvevan.irissmart.MainActivityTest.column;
import static com.lorvevan.irissmart.MainActivityTest.drawableId;
import static com.lorvevan.irissmart.MainActivityTest.started;
import static com.lorvevan.irissmart.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisclosureActivityTest {

    /**
     * The record is chosen by the "position" extra. setup runs create, start and resume. Idling
     * the main looper then runs whatever the screen posted there, so views are complete before a
     * test reads them.
     */
    static DisclosureActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisclosureActivity.class);
        intent.putExtra("position", position);
        DisclosureActivity activity = Robolectric.buildActivity(DisclosureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page that the pager shows. */
    static View shownPage(DisclosureActivity activity) {
        // A ViewPager also keeps neighbouring pages as children, so only the child whose left edge
        // equals the scroll offset is on screen. For example, with page width w and current item
        // 1, scrollX is w and the child laid out at w is returned. It returns null if no child
        // matches.
        ViewPager pager = activity.pager;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i);
        return null;
    }

    @Test
    public void thePageShowsTheRecordAtItsPosition() {
        // Rows with dateTime 3000, 2000 and 1000 are inserted, so position 1 is the 2000 row with
        // glc 126.
        addRow(3000, 100, "", "", "blood");
        addRow(2000, 126, "EXERCISE", "after a run", "control");
        addRow(1000, 90, "", "", "blood");
        DisclosureActivity activity = open(1);
        assertEquals(1, activity.pager.getCurrentItem());
        View page = shownPage(activity);
        assertEquals("126", text(page, R.id.glcResult));
        assertEquals("mg/dL", text(page, R.id.unitText));
        // The row's unit value "control" selects the control-test icon, and the tag key EXERCISE
        // selects both the exercise icon and the "Exercise" label.
        assertEquals(R.drawable.controltesticon, drawableId(page.findViewById(R.id.resultBCIcon).getBackground()));
        assertEquals(R.drawable.exerciseicon, drawableId(page.findViewById(R.id.resultMBCIcon).getBackground()));
        assertEquals("Exercise", text(page, R.id.commant));
        assertEquals("after a run", text(page, R.id.commantEditText));
        // The time shown is the row's dateTime formatted as a 12-hour time, not the stored time
        // text "t".
        assertEquals(android.text.format.DateUtils.formatDateTime(activity, 2000,
                android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_12HOUR),
                text(page, R.id.timeText));
    }

    @Test
    public void deleteConfirmedRemovesTheRowAndThePagerShowsTheRest() {
        addRow(2000, 100, "", "", "blood");
        addRow(1000, 90, "", "", "blood");
        DisclosureActivity activity = open(0);
        // Menu item 2 only opens a confirmation dialog. The row is removed when its positive
        // button is clicked.
        shadowOf(activity).clickMenuItem(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the 1000 row, glc 90, is left, and the pager's adapter shrinks to one page that
        // shows it.
        assertEquals("90", column("glc"));
        assertEquals(1, activity.pager.getAdapter().getCount());
        assertEquals("90", text(shownPage(activity), R.id.glcResult));
    }

    @Test
    public void listAfterTheOnlyRecordIsDeletedReturnsToTheListAndWritesNoRow() {
        // With the only record deleted, back must still start MainActivity, and it must not write
        // a row back. An empty string from column means the table has no rows.
        addRow(1000, 88, "", "", "blood");
        DisclosureActivity activity = open(0);
        shadowOf(activity).clickMenuItem(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.disclosureBackBtn).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        // The flags are compared for equality, so no flag other than CLEAR_TOP and SINGLE_TOP may
        // be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, list.getFlags());
        assertEquals("", column("glc"));
    }

    @Test
    public void smsGoesToTheStoredNumberWithDateValueAndUnit() {
        addRow(1000, 126, "", "", "blood");
        // commit writes the preferences synchronously, so they are stored before open builds the
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("IRISSMART", 0).edit()
                .putString("PhoneNumber", "5551234").putString("UnitSet", "mmol/L").commit();
        DisclosureActivity activity = open(0);
        shadowOf(activity).clickMenuItem(3);
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sms.getDestinationAddress());
        String date = android.text.format.DateUtils.formatDateTime(activity, 1000,
                android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY | android.text.format.DateUtils.FORMAT_SHOW_YEAR
                | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_TIME
                | android.text.format.DateUtils.FORMAT_12HOUR | android.text.format.DateUtils.FORMAT_ABBREV_MONTH);
        // The message is the date line (weekday, year, abbreviated month, 12-hour time), then the
        // value in the stored unit followed by the unit, with each line ending in a newline. In
        // mmol/L, glc 126 shows as 7.0.
        assertEquals(date + "\n7.0 mmol/L\n", sms.getText());
    }

    @Test
    public void smsWithoutANumberShowsTheToast() {
        addRow(1000, 126, "", "", "blood");
        DisclosureActivity activity = open(0);
        // The shadow's last-sent record is cleared, so a null result afterwards shows that this
        // test sent nothing.
        shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(activity).clickMenuItem(3);
        assertNull(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
        // Without a PhoneNumber preference, no message is sent and a toast is shown instead.
        assertEquals("SMS transmission faulure. Because phone number is not correct!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailStartsSendWithTheSubjectAndBody() {
        addRow(1000, 126, "PREMEAL", "soup", "blood");
        RuntimeEnvironment.getApplication().getSharedPreferences("IRISSMART", 0).edit()
                .putString("userfirstname", "Ann").putString("userlastname", "Lee").commit();
        DisclosureActivity activity = open(0);
        // Menu item 4 starts an ACTION_SEND intent. The date uses the pattern yyyy-MM-dd kk:mm:ss,
        // where kk is the hour from 1 to 24. The unit is mg/dL because UnitSet is not set. The
        // comment line joins the raw tag key and the comment text with a space.
        shadowOf(activity).clickMenuItem(4);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("AnnLee's blood glucose\n", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String date = android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", 1000).toString();
        assertEquals("Name : \n\nDate : " + date + "\n\nResult : 126 mg/dL\n\nComment : PREMEAL soup\n\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editOpensTheEditorAtThePosition() {
        addRow(2000, 100, "", "", "blood");
        addRow(1000, 90, "", "", "blood");
        DisclosureActivity activity = open(1);
        // Menu item 1 opens the editor with the same position extra that this screen was opened
        // with.
        shadowOf(activity).clickMenuItem(1);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisclosureModifyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("position", -1));
    }

    @Test
    public void listSavesTheShownPageWithItsCommentAndReturnsToTheList() {
        addRow(3000, 100, "", "", "blood");
        addRow(2000, 126, "STRESS", "", "blood");
        addRow(1000, 90, "PREMEAL", "soup", "control");
        DisclosureActivity activity = open(1);
        ((EditText) shownPage(activity).findViewById(R.id.commantEditText)).setText("late");
        activity.findViewById(R.id.disclosureBackBtn).performClick();
        // Only the 2000 row changes. Its comment becomes "late", and its time text becomes the
        // formatted dateTime, while its neighbours keep "t". The AD, temperature, firmware and
        // serial values are carried over unchanged.
        assertEquals(",STRESS,PREMEAL", column("commantimage"));
        assertEquals(",late,soup", column("commant"));
        assertEquals("100,126,90", column("glc"));
        assertEquals("blood,blood,control", column("unit"));
        assertEquals("t," + android.text.format.DateUtils.formatDateTime(activity, 2000,
                android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_12HOUR) + ",t",
                column("time"));
        assertEquals("1000 200 21 2100000002",
                column("advalue").split(",")[1] + " " + column("tempvalue").split(",")[1] + " "
                + column("fwver").split(",")[1] + " " + column("serialnum").split(",")[1]);
        assertEquals(".MainActivity", started(activity));
    }

    @Test
    public void pagesShowTheUnitSettingWithTheHighAndLowLimits() {
        // open(0) always shows the newest row, and each addRow here has a later dateTime, so each
        // new row becomes position 0. In mg/dL, 601 is over the limit and shows HIGH. After the
        // unit is fixed to mmol/L, 9 shows LOW and 126 shows 7.0.
        addRow(1000, 601, "", "", "blood");
        assertEquals("HIGH", text(shownPage(open(0)), R.id.glcResult));
        MainActivityTest.unit("mmol/L");
        addRow(2000, 9, "", "", "blood");
        assertEquals("LOW", text(shownPage(open(0)), R.id.glcResult));
        addRow(3000, 126, "", "", "blood");
        assertEquals("7.0", text(shownPage(open(0)), R.id.glcResult));
    }
}
