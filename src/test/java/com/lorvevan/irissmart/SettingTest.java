/*
 * Robolectric tests of the Setting list and the SMS screen it opens. Row 0 shows the glucose unit;
 * its dialog offers Auto, mg/dL and mmol/L in that order, and it stores the choice only on OK.
 * Auto follows the network country: gb gives mmol/L and us gives mg/dL. Row 1 shows SMS ON or OFF
 * and opens UserInfoActivity, whose toggle is stored at once and whose phone number is stored when
 * the screen pauses.
 */
package com.lorvevan.irissmart;

import static com.lorvevan.irissmart.FirstRunTest.networkCountry;
import static com.lorvevan.irissmart.FirstRunTest.prefs;
import static com.lorvevan.irissmart.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    static Setting setting() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Runs work posted while the activity was set up, so the list rows exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    static String row(Setting setting, int position) {
        ListView list = setting.getListView();
        // Idling first lets the list redraw after a stored change, so the row text is current.
        shadowOf(Looper.getMainLooper()).idle();
        return text(list.getChildAt(position), R.id.settingData);
    }

    /** Opens the unit row's dialog, picks an option and presses a button. */
    static void pickUnit(Setting setting, int option, int button) {
        ListView list = setting.getListView();
        // Row 0 is the unit row, so this opens the unit dialog.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(option);
        dialog.getButton(button).performClick();
        // Runs what OK or Cancel posted, so the stored value and the row text are settled before
        // the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUnitDialogStoresTheChoiceOnOkAndTheRowShowsIt() {
        // The country is set before the screen is built, so Auto resolves to mmol/L.
        networkCountry("gb");
        Setting setting = setting();
        assertEquals("Auto(mmol/L)", row(setting, 0));
        pickUnit(setting, 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals("mg/dL", prefs().getString("UnitSet", null));
        // Picking a fixed unit turns automatic selection off.
        assertFalse(prefs().getBoolean("autoUnitSet", true));
        assertEquals("mg/dL", row(setting, 0));
        pickUnit(setting, 2, AlertDialog.BUTTON_POSITIVE);
        assertEquals("mmol/L", prefs().getString("UnitSet", null));
        assertEquals("mmol/L", row(setting, 0));
        // Changing the country and then choosing Auto stores the unit for the new country, mg/dL
        // for us, and turns auto back on.
        networkCountry("us");
        pickUnit(setting, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("mg/dL", prefs().getString("UnitSet", null));
        assertTrue(prefs().getBoolean("autoUnitSet", false));
        assertEquals("Auto(mg/dL)", row(setting, 0));
    }

    @Test
    public void cancelStoresNothing() {
        Setting setting = setting();
        pickUnit(setting, 2, AlertDialog.BUTTON_NEGATIVE);
        // No country is set in this test, and Cancel leaves the stored values at mg/dL with auto
        // on.
        assertEquals("mg/dL", prefs().getString("UnitSet", null));
        assertTrue(prefs().getBoolean("autoUnitSet", false));
    }

    @Test
    public void theSmsRowOpensTheSmsScreenWhoseToggleAndNumberAreStored() {
        Setting setting = setting();
        // SENDSMS is unset, so the row reads OFF.
        assertEquals("OFF", row(setting, 1));
        ListView list = setting.getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent sms = shadowOf(setting).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), sms.getComponent().getClassName());

        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, sms).setup();
        UserInfoActivity screen = controller.get();
        EditText number = (EditText) screen.findViewById(R.id.editText1);
        // While SMS is off, the number field is hidden.
        assertEquals(View.INVISIBLE, number.getVisibility());
        ((ToggleButton) screen.findViewById(R.id.toggleButton1)).performClick();
        // The toggle is stored as soon as it is pressed, and it shows the number field.
        assertTrue(prefs().getBoolean("SENDSMS", false));
        assertEquals(View.VISIBLE, number.getVisibility());
        number.setText("5551234");
        // Typing alone does not store the number; it is written when the screen pauses.
        controller.pause();
        assertEquals("5551234", prefs().getString("PhoneNumber", null));
        screen.findViewById(R.id.UserInfoBackBtn).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(Setting.class.getName(), back.getComponent().getClassName());
        // Back returns to Setting with CLEAR_TOP rather than stacking a new screen on top.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A newly built Setting reads SENDSMS from storage, so row 1 now reads ON.
        assertEquals("ON", row(setting(), 1));
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, sms).setup().get();
        // A new SMS screen fills the field from the stored number.
        assertEquals("5551234", text(again.getWindow().getDecorView(), R.id.editText1));
        ((ToggleButton) again.findViewById(R.id.toggleButton1)).performClick();
        assertFalse(prefs().getBoolean("SENDSMS", true));
        // Turning SMS off is stored at once and hides the number field again.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.editText1).getVisibility());
    }
}
