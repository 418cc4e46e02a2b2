/*
 * Robolectric tests of the two screens before a measurement. The insert-strip screen animates,
 * goes back to the list or on to the blood screen. The blood screen stores a blood or control mode
 * in bloodControlStats, which ResultActivity then uses for its icon and for the unit column of the
 * stored row. Next opens a measuring dialog whose progress advances with time.
 */
package com.lorvevan.irissmart;

import static com.lorvevan.irissmart.FirstRunTest.prefs;
import static com.lorvevan.irissmart.MainActivityTest.drawableId;
import static com.lorvevan.irissmart.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StripScreensTest {

    @Test
    public void theInsertStripScreenAnimatesAndGoesBackToTheListOrOnToTheBlood() {
        DeviceInActivity device = Robolectric.buildActivity(DeviceInActivity.class).setup().get();
        // The test gives the window focus itself before checking that the strip animation runs.
        device.onWindowFocusChanged(true);
        assertTrue(((AnimationDrawable) device.displayImage.getBackground()).isRunning());
        device.findViewById(R.id.deviceBackBtn).performClick();
        Intent list = shadowOf(device).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        // Back clears the stack down to MainActivity with CLEAR_TOP, and Next opens the blood
        // screen.
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        device.findViewById(R.id.deviceNextBtn).performClick();
        assertEquals(".BloodInActivity", started(device));
    }

    @Test
    public void theBloodScreenGoesBackNextOpensTheMeasuringDialogAndTheToggleIsStored() throws Exception {
        BloodInActivity blood = Robolectric.buildActivity(BloodInActivity.class).setup().get();
        // Opening the blood screen with no extras stores blood mode as true.
        assertTrue(prefs().getBoolean("bloodControlStats", false));
        blood.findViewById(R.id.bloodBackBtn).performClick();
        assertEquals(".DeviceInActivity", started(blood));

        blood.findViewById(R.id.bcChangeBtn).performClick();
        // The change button flips the stored mode to false, which is control, and starts the
        // image's animation.
        assertFalse(prefs().getBoolean("bloodControlStats", true));
        ImageView image = (ImageView) blood.findViewById(R.id.animatedImageView1);
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        // Only glcad and temp are passed; with the stored mode false, the result shows the control
        // icon and marks the row control.
        Intent result = new Intent(blood, ResultActivity.class).putExtra("glcad", 1000).putExtra("temp", 200);
        ResultActivity control = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(R.drawable.controltesticon, drawableId(control.findViewById(R.id.resultBCIcon).getBackground()));
        assertEquals("control", MainActivityTest.column("unit"));

        blood.findViewById(R.id.bloodNextBtn).performClick();
        assertTrue(blood.measureDialog.isShowing());
        // The measuring dialog's progress bar runs from 0 to 50.
        assertEquals(50, blood.progressBar.getMax());
        Thread.sleep(500);
        // A real half-second wait, followed by draining the main looper, lets the progress move
        // above 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(blood.progressBar.getProgress() > 0);
    }

    @Test
    public void theMeasuringBloodScreenTogglesFromTheStoredMode() {
        // Blood mode is stored before the screen opens with the blood extra set to 1; the change
        // button still flips from the stored value, to false.
        prefs().edit().putBoolean("bloodControlStats", true).commit();
        Intent measuring = new Intent(RuntimeEnvironment.getApplication(), BloodInActivity.class).putExtra("blood", 1);
        BloodInActivity blood = Robolectric.buildActivity(BloodInActivity.class, measuring).setup().get();
        blood.findViewById(R.id.bcChangeBtn).performClick();
        assertFalse(prefs().getBoolean("bloodControlStats", true));
    }
}
