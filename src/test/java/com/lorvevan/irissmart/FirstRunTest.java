/*
 * Tests of the first-start path. They cover the splash delay, the two setup screens that set
 * initviewCheck and lead to the profile screen, and back-to-quit on the setup screens. They also
 * cover how the start picks a glucose unit from the network country while automatic units are on.
 * State is shared through the "IRISSMART" preferences and helpers from MainActivityTest.
 */
package com.lorvevan.irissmart;

import static com.lorvevan.irissmart.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    static SharedPreferences prefs() {
        // Mode 0 is private mode, so this is the same preferences file the app reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("IRISSMART", 0);
    }

    static void networkCountry(String iso) {
        // This sets the country code that the telephony shadow reports, which the start uses to
        // choose the unit.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    /** Back asks to quit, and Yes ends the process. */
    static void assertBackQuits(Activity activity) {
        // Earlier kills are cleared, so wasKilled reflects only this back press.
        ShadowProcess.clearKilledProcesses();
        // onKeyDown must return true, meaning back is consumed and a quit dialog is shown instead
        // of the screen just closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to quit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theSplashClosesItselfAfterThreeSeconds() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 2900 ms the splash is still open, and after another 100 ms it is finishing, which
        // places its close at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSetupScreensLeadToTheProfileAndALaterStartSkipsThem() {
        Activity one = Robolectric.buildActivity(InitOneActivity.class).setup().get();
        one.findViewById(R.id.button1).performClick();
        assertEquals(".InitTwoActivity", started(one));
        Activity two = Robolectric.buildActivity(InitTwoActivity.class).setup().get();
        // The first screen does not set the flag. Only the second screen's button stores
        // initviewCheck as true.
        assertFalse(prefs().getBoolean("initviewCheck", false));
        two.findViewById(R.id.button1).performClick();
        assertTrue(prefs().getBoolean("initviewCheck", false));
        assertEquals(".UserInfomationActivity", started(two));
        MainActivity main = MainActivityTest.start();
        // With initviewCheck set, the list starts only the splash. The second pop returns null, so
        // the setup screens are skipped.
        assertEquals(".SplashActivity", started(main));
        assertEquals(null, started(main));
    }

    @Test
    public void turningTheFirstSetupScreenOrClearingItAboveTheListKeepsTheProcess() {
        ShadowProcess.clearKilledProcesses();
        ActivityController<InitOneActivity> one = Robolectric.buildActivity(InitOneActivity.class).setup();
        Configuration turned = new Configuration(one.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Turning the screen recreates the activity, and that must not end the process.
        one.configurationChange(turned);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // MainActivity starts it, and the profile's Next clears it with CLEAR_TOP
        shadowOf(one.get()).setIsTaskRoot(false);
        // Finishing and destroying the screen while it is not the task root must not end the
        // process either.
        one.get().finish();
        one.pause().stop().destroy();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backOnTheSetupScreensAsksToQuit() {
        assertBackQuits(Robolectric.buildActivity(InitOneActivity.class).setup().get());
        assertBackQuits(Robolectric.buildActivity(InitTwoActivity.class).setup().get());
        assertBackQuits(Robolectric.buildActivity(UserInfomationActivity.class).setup().get());
    }

    @Test
    public void whileAutoHoldsTheStartTakesTheUnitOfTheNetworkCountry() {
        // On each start with automatic units on, UnitSet is rewritten from the country: gb gives
        // mmol/L and us gives mg/dL. After unit() turns automatic units off, the start keeps
        // mmol/L even though the country is us.
        networkCountry("gb");
        MainActivityTest.start();
        assertEquals("mmol/L", prefs().getString("UnitSet", null));
        networkCountry("us");
        MainActivityTest.start();
        assertEquals("mg/dL", prefs().getString("UnitSet", null));
        MainActivityTest.unit("mmol/L");
        MainActivityTest.start();
        assertEquals("mmol/L", prefs().getString("UnitSet", null));
    }

    @Test
    public void theUnitOfACountryCodeInEitherCaseAndMgDlForAnUnknownOne() {
        MainActivity main = MainActivityTest.start();
        // The Setting activity is built but never created, so unitForCountry must work without any
        // lifecycle call.
        Setting setting = Robolectric.buildActivity(Setting.class).get();
        // Country codes match in either case, and unknown or empty codes fall back to mg/dL.
        // MainActivity and Setting must give the same answer for every case.
        String[][] cases = {{"gb", "mmol/L"}, {"GB", "mmol/L"}, {"Ca", "mmol/L"}, {"kr", "mg/dL"},
                {"US", "mg/dL"}, {"zz", "mg/dL"}, {"", "mg/dL"}};
        for (String[] c : cases) {
            // The country code is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], main.getUnitForCountry(c[0]));
            assertEquals(c[0], c[1], setting.unitForCountry(c[0]));
        }
    }
}
