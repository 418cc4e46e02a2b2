/*
 * Robolectric tests of ResultActivity, which is started with the extras sent at the end of a
 * measurement. They check the glucose value, unit and icon on screen, and the row written to the
 * table, which is read back through MainActivityTest.column. They also check whether an SMS goes
 * out under the stored preferences, and that tagging and commenting a result updates the same row
 * before returning to the list.
 */
package com.lorvevan.irissmart;

import static com.lorvevan.irissmart.MainActivityTest.column;
import static com.lorvevan.irissmart.MainActivityTest.drawableId;
import static com.lorvevan.irissmart.MainActivityTest.started;
import static com.lorvevan.irissmart.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /** Started with the extras that UartReceiveHandler sends at measure end. */
    static ResultActivity result(int glcad, int temp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        // The glc extra is always 77, yet the tests expect 103 for AD 1000 at temperature 200, so
        // the value shown is worked out from glcad and temp, not taken from this extra.
        intent.putExtra("glc", 77);
        intent.putExtra("temp", temp);
        intent.putExtra("glcad", glcad);
        // setup() runs create, start and resume, so the value is shown and the row is stored by
        // the time this returns.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    static void prefs(String unit, boolean sms) {
        // Writes to the same IRISSMART preferences the activity reads, with mode 0; commit() is
        // synchronous, so the values are in place before the next activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("IRISSMART", 0).edit()
                .putString("UnitSet", unit).putBoolean("SENDSMS", sms).putString("PhoneNumber", "5550000").commit();
    }

    @Test
    public void theGlucoseComesFromTheAdAndTemperatureAndLandsInTheTableAtOnce() {
        // Clears any earlier send, so the null check at the end only reflects what this activity
        // did.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ResultActivity activity = result(1000, 200);
        assertEquals("103", text(activity.getWindow().getDecorView(), R.id.glcResult));
        // No unit is stored here, so the reading is shown in mg/dL.
        assertEquals("mg/dL", text(activity.getWindow().getDecorView(), R.id.unitText));
        assertEquals(R.drawable.bloodtesticon, drawableId(activity.findViewById(R.id.resultBCIcon).getBackground()));
        assertEquals("103", column("glc"));
        assertEquals("1000", column("advalue"));
        assertEquals("200", column("tempvalue"));
        // With no blood/control choice stored, the row is marked blood, matching the blood-test
        // icon.
        assertEquals("blood", column("unit"));
        // SENDSMS is unset in this test, so no message is sent.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void aTagAndACommentThenNextUpdateTheRowAndReturnToTheList() {
        ResultActivity activity = result(1000, 200);
        activity.findViewById(R.id.resultPostmealBtn).performClick();
        ((EditText) activity.findViewById(R.id.commantEditText)).setText("dinner");
        // Next writes the tag and comment into the row already stored, since glc still reads 103,
        // and then starts the list.
        activity.findViewById(R.id.resultNextBtn).performClick();
        assertEquals("POSTMEAL", column("commantimage"));
        assertEquals("dinner", column("commant"));
        assertEquals("103", column("glc"));
        assertEquals(".MainActivity", started(activity));
    }

    @Test
    public void inMmolWithSmsOnTheResultIsSentToTheStoredNumber() {
        prefs("mmol/L", true);
        ResultActivity activity = result(1000, 200);
        // The same AD and temperature that give 103 in mg/dL show as 5.7 in mmol/L, with one
        // decimal.
        assertEquals("5.7", text(activity.getWindow().getDecorView(), R.id.glcResult));
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550000", sms.getDestinationAddress());
        // The message is the screen's date and time, then a newline, then the value and its unit.
        assertEquals(activity.dateText.getText() + " " + activity.timeText.getText() + "\n5.7 mmol/L", sms.getText());
    }

    @Test
    public void resultsPastTheLimitsShowHighAndLow() {
        assertEquals("LOW", text(result(300, 230).getWindow().getDecorView(), R.id.glcResult));
        // Moves the main looper's clock on by one second before the second activity is launched.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("HIGH", text(result(5000, 230).getWindow().getDecorView(), R.id.glcResult));
        // For a HIGH result the table keeps the number string "750,0", not the word HIGH.
        assertEquals("750,0", column("glc"));
    }
}
