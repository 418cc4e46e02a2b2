/*
 * Runs the measurement path end to end, with a Meter from the host package and
 * ShadowMeterAudioTrack installed through @Config. A headset-plug broadcast starts the exchange,
 * and calls on the meter change the strip state. The tests then wait for the screens the app opens
 * and the rows it writes. The app works on its own threads, so await advances both the main looper
 * and real time. The @After method unplugs any meter still recording, so no recorder outlives a
 * test.
 */
package com.lorvevan.irissmart;

import static com.lorvevan.irissmart.FirstRunTest.prefs;
import static com.lorvevan.irissmart.MainActivityTest.column;
import static com.lorvevan.irissmart.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import host.Meter;
import host.ShadowMeterAudioTrack;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The measurement job, run through the meter stand-in from the plug to the result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMeterAudioTrack.class)
public class MeasurementTest {

    /**
     * Both fields are set by start and read by unplug after each test.
     */
    Meter meter;
    MainActivity activity;

    void start(boolean usModel) {
        MainActivityTest.setupDone();
        // The model is set before the activity is created, so the start already sees it. The
        // US-model test then expects regionFlag 1.
        if (usModel)
            ShadowBuild.setModel("SGH-T999");
        meter = new Meter("2100000002", "021", 0, usModel).install();
        activity = MainActivityTest.start();
        shadowOf(activity).clearNextStartedActivities();
    }

    void headset(int state) {
        // The state extra is 1 for plugged in and 0 for unplugged.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
    }

    static void await(String what, BooleanSupplier condition) {
        // Each round advances the main looper by 10 ms and sleeps 10 ms of real time, so the app's
        // threads can progress. The wait fails after 2000 rounds, and an interrupt becomes an
        // AssertionError.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 2000)
                fail("no " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to open the named screen. */
    Intent awaitScreen(Class<?> screen) {
        // A one-element array lets the lambda hand back the intent. Each poll pops one started
        // intent, so intents for other screens are dropped while waiting.
        Intent[] next = new Intent[1];
        await(screen.getSimpleName(), () -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().equals(screen.getName());
        });
        return next[0];
    }

    void plugAndAwaitTheMeter() {
        headset(1);
        // The wait lasts until the firmware preference is "21" and the meter has recorded command
        // "0,2". The first four commands must come in exactly this order.
        await("device info", () -> "21".equals(prefs().getString("fwversion", null))
                && meter.commands().contains("0,2"));
        assertEquals("2100000002", prefs().getString("serialNumber", null));
        assertEquals(Arrays.asList("0,1", "1,0", "0,7", "0,2"), meter.commands().subList(0, 4));
    }

    @After
    public void unplug() {
        // This runs only while the app is still recording, and unplugging then stops the recorder
        // before the next test.
        if (activity != null && activity.recording) {
            headset(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aMeasurementFromThePlugToTheResult() {
        start(false);
        plugAndAwaitTheMeter();
        assertTrue(meter.isPowered());
        assertTrue(activity.progressDialog.isShowing());

        // With strip state 1, BloodInActivity opens with blood 0 and the progress dialog closes.
        // measureStart then opens it again with blood 1.
        meter.stripIn(1);
        Intent bloodIn = awaitScreen(BloodInActivity.class);
        assertEquals(0, bloodIn.getIntExtra("blood", -1));
        assertFalse(activity.progressDialog.isShowing());

        meter.measureStart();
        bloodIn = awaitScreen(BloodInActivity.class);
        assertEquals(1, bloodIn.getIntExtra("blood", -1));
        BloodInActivity measuring = Robolectric.buildActivity(BloodInActivity.class, bloodIn).setup().get();
        assertTrue(measuring.measureDialog.isShowing());

        // The result 103 is both shown and stored, together with the AD value, serial and firmware
        // the meter gave.
        meter.measureEnd(200, 77, 1000);
        Intent result = awaitScreen(ResultActivity.class);
        ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("103", text(shown.getWindow().getDecorView(), R.id.glcResult));
        assertEquals("103", column("glc"));
        assertEquals("1000", column("advalue"));
        assertEquals("2100000002", column("serialnum"));
        assertEquals("21", column("fwver"));

        // Unplugging stops recording, ends the recorder thread, powers the meter off and returns
        // to the list.
        headset(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.recording);
        // the recorder's thread has ended by the time the recorder is released
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AudioRecorder Thread")));
        assertFalse(meter.isPowered());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachStripStateOpensItsScreenOrToastAndStripOutReturnsToTheList() {
        start(false);
        plugAndAwaitTheMeter();
        meter.stripIn(0);
        awaitScreen(DeviceInActivity.class);
        // The array index is the strip state. States 2 to 5 show only a toast, and each wait uses
        // the expected toast text as its message.
        String[] toasts = {null, null, "USED STRIP ERROR!!", "HI TEMP ERROR!!", "LOW TEMP ERROR!!", "HARDWARE ERROR!!"};
        for (int state = 2; state <= 5; state++) {
            meter.stripIn(state);
            String toast = toasts[state];
            await(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the error states opened a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        meter.stripIn(1);
        awaitScreen(BloodInActivity.class);
        // Removing the strip returns to the list with CLEAR_TOP and sets stripOutReceived.
        meter.stripOut();
        Intent list = awaitScreen(MainActivity.class);
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.stripOutReceived);
    }

    @Test
    public void aUsModelDecodesTheMeterThroughTheFilteredLoop() {
        start(true);
        // regionFlag 1 makes RecordingTask run receiveFilteredLoop instead of the plain receive
        // loop.
        assertEquals(1, activity.regionFlag);
        plugAndAwaitTheMeter();
    }
}
