/*
 * Tests of the record editor. edit seeds two rows: dateTime 2000 with glc 100 and no tag, and
 * dateTime 1000 with the MEDICINE tag and the comment "pill". It then opens
 * DisclosureModifyActivity at a position. The tests tap tag buttons, type a comment, and press
 * next or back, then compare the database columns, which are read newest first. Both buttons must
 * return to DisclosureActivity at the same position.
 */
package com.lorvevan.irissmart;

import static com.lorvevan.irissmart.MainActivityTest.addRow;
import static com.lorvevan.irissmart.MainActivityTest.column;
import static com.lorvevan.irissmart.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisclosureModifyActivityTest {

    /**
     * Positions count rows newest first, so edit(1) opens the 1000 row.
     */
    static DisclosureModifyActivity edit(int position) {
        addRow(2000, 100, "", "", "blood");
        addRow(1000, 90, "MEDICINE", "pill", "blood");
        return open(position);
    }

    static DisclosureModifyActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisclosureModifyActivity.class);
        intent.putExtra("position", position);
        return Robolectric.buildActivity(DisclosureModifyActivity.class, intent).setup().get();
    }

    static void assertBackToDetailAt(DisclosureModifyActivity activity, int position) {
        // This pops the most recent started intent, so each check sees the screen that the last
        // button opened.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisclosureActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(position, detail.getIntExtra("position", -1));
    }

    @Test
    public void aTagAndACommentThenNextChangeTheRow() {
        DisclosureModifyActivity activity = edit(1);
        // The post-meal button replaces the row's MEDICINE tag with POSTMEAL.
        activity.findViewById(R.id.disclosurePostmealBtn).performClick();
        ((EditText) activity.findViewById(R.id.commantEditText)).setText("pasta");
        activity.findViewById(R.id.dmNextBtn).performClick();
        assertEquals(",POSTMEAL", column("commantimage"));
        assertEquals(",pasta", column("commant"));
        assertEquals("100,90", column("glc"));
        // Saving rewrites only the tag and comment. The AD, temperature, firmware and serial
        // values stay as addRow stored them.
        assertEquals("1000,1000", column("advalue"));
        assertEquals("200,200", column("tempvalue"));
        assertEquals("21,21", column("fwver"));
        assertEquals("2100000002,2100000002", column("serialnum"));
        assertBackToDetailAt(activity, 1);
    }

    @Test
    public void tappingTheIconClearsTheTag() {
        DisclosureModifyActivity activity = edit(1);
        // Tapping the tag icon clears the tag, so the saved commantImage is empty and the column
        // reads ",".
        activity.findViewById(R.id.resultMBCIcon).performClick();
        activity.findViewById(R.id.dmNextBtn).performClick();
        assertEquals(",", column("commantimage"));
    }

    @Test
    public void backLeavesTheRowAsItWas() {
        DisclosureModifyActivity activity = edit(1);
        activity.findViewById(R.id.disclosureStressBtn).performClick();
        ((EditText) activity.findViewById(R.id.commantEditText)).setText("changed");
        activity.findViewById(R.id.dmBackBtn).performClick();
        // Back discards the new tag and comment, leaving the stored row unchanged.
        assertEquals(",MEDICINE", column("commantimage"));
        assertEquals(",pill", column("commant"));
        // Back also puts the stored comment back into the text field.
        assertEquals("pill", ((EditText) activity.findViewById(R.id.commantEditText)).getText().toString());
        assertBackToDetailAt(activity, 1);
    }

    @Test
    public void theRecordShowsInTheUnitSettingWithTheHighAndLowLimits() {
        // edit(0) then adds rows at 2000 and 1000, so the positions hold 4000 (glc 9), 3000 (601),
        // 2000 (100) and 1000 (90). Position 0 shows LOW. In mmol/L, position 1 shows HIGH and
        // position 2 shows 100 converted to 5.6.
        addRow(4000, 9, "", "", "blood");
        addRow(3000, 601, "", "", "blood");
        assertEquals("LOW", text(edit(0).getWindow().getDecorView(), R.id.glcResult));
        MainActivityTest.unit("mmol/L");
        assertEquals("HIGH", text(open(1).getWindow().getDecorView(), R.id.glcResult));
        assertEquals("5.6", text(open(2).getWindow().getDecorView(), R.id.glcResult));
    }
}
