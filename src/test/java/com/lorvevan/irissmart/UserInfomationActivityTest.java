/*
 * Robolectric tests of the profile screen UserInfomationActivity. It stores first and last name,
 * birth date, sex and height only when all five are given, and names the first field that is
 * missing otherwise. Its photo comes from the gallery, request 1, or the camera, request 0, and is
 * then cropped, request 2, into an IRISSMART folder on external storage; the crop's path is stored
 * and loaded again on later visits. MediaStoreStandIn answers the gallery lookup.
 */
package com.lorvevan.irissmart;

import static com.lorvevan.irissmart.FirstRunTest.prefs;
import static com.lorvevan.irissmart.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfomationActivityTest {

    /** The phone's media store, the host's part: one picture, newest first, or none. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static so a test can set it before the activity queries; each gallery test sets its own
         * value.
         */
        static String picture;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // With no picture set, the cursor is empty, which is the case of a gallery item with
            // no file.
            if (picture != null)
                cursor.addRow(new Object[] {picture});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static UserInfomationActivity profile() {
        // A new activity each time, which reads whatever is stored at that moment.
        return Robolectric.buildActivity(UserInfomationActivity.class).setup().get();
    }

    /** Fills the fields as a person would, leaving out the one named. */
    static void fillAllBut(UserInfomationActivity activity, String missing) {
        if (!missing.equals("first"))
            ((EditText) activity.findViewById(R.id.editText1)).setText("Ann");
        if (!missing.equals("last"))
            ((EditText) activity.findViewById(R.id.editText2)).setText("Lee");
        if (!missing.equals("birth")) {
            activity.findViewById(R.id.tableRow2).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months start at 0, so 4 is May, shown later as 5/17/90.
            picker.updateDate(1990, 4, 17);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!missing.equals("sex")) {
            activity.findViewById(R.id.tableRow3).performClick();
            // Item 1 is the one stored as Woman.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }
        if (!missing.equals("height")) {
            activity.findViewById(R.id.tableRow1).performClick();
            // The height dialog's neutral button is what stores 170.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nextStoresTheFiveValuesAndReturnsToTheList() {
        UserInfomationActivity activity = profile();
        fillAllBut(activity, "");
        View root = activity.getWindow().getDecorView();
        assertEquals("5/17/90", text(root, R.id.textView2));
        activity.findViewById(R.id.userNextBtn).performClick();
        assertEquals("Ann", prefs().getString("userfirstname", null));
        assertEquals("Lee", prefs().getString("userlastname", null));
        assertEquals("5/17/90", prefs().getString("userbirthday", null));
        assertEquals("Woman", prefs().getString("usersex", null));
        assertEquals("170", prefs().getString("userheight", null));
        // The first-run flag is set only once all five values are stored.
        assertTrue(prefs().getBoolean("initUserSetting", false));
        assertEquals(".MainActivity", MainActivityTest.started(activity));
    }

    @Test
    public void aMissingFieldIsNamedAndNothingIsStored() {
        // The first two missing fields give a full sentence; the others give only the field's
        // label as the toast.
        String[][] cases = {{"first", "Please enter your first name."}, {"last", "Please enter your last name."},
                {"birth", "Birth date"}, {"sex", "Sex"}, {"height", "Height"}};
        for (String[] c : cases) {
            UserInfomationActivity activity = profile();
            fillAllBut(activity, c[0]);
            activity.findViewById(R.id.userNextBtn).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // Height is the last value filled, so its absence shows nothing was stored.
            assertFalse(prefs().contains("userheight"));
            assertFalse(prefs().getBoolean("initUserSetting", false));
            assertNull(MainActivityTest.started(activity));
        }
    }

    @Test
    public void aLaterVisitShowsTheStoredValuesAndTheBackButton() {
        // The stored last name "0" shows as an empty field, the empty height shows the Height
        // label, and the birthday string is shown just as stored.
        prefs().edit().putString("userfirstname", "Ann").putString("userlastname", "0")
                .putString("userbirthday", "5/17/1990").putString("usersex", "Sex").putString("userheight", "")
                .putBoolean("initUserSetting", true).commit();
        UserInfomationActivity activity = profile();
        View root = activity.getWindow().getDecorView();
        assertEquals("Ann", text(root, R.id.editText1));
        assertEquals("", text(root, R.id.editText2));
        assertEquals("5/17/1990", text(root, R.id.textView2));
        assertEquals("Sex", text(root, R.id.textView4));
        assertEquals("Height", text(root, R.id.TextView6));
        // With the first-run flag already set, the screen offers Back in place of Next.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userBackBtn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.userNextBtn).getVisibility());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndItsPathStored() throws Exception {
        File picture = File.createTempFile("gallery", ".jpg");
        // Three bytes, so the length of the cropped file shows that this file was copied.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        MediaStoreStandIn.picture = picture.getPath();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        UserInfomationActivity activity = profile();
        // Gallery is item 0 of the photo dialog.
        ShadowActivity.IntentForResult pick = choosePhotoSource(activity, 0, Intent.ACTION_PICK, 1);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Uri copy = assertCropStoresThePath(activity);
        assertEquals(3, new File(copy.getPath()).length());
    }

    @Test
    public void aGalleryPictureWithNoFileIsNotCropped() {
        MediaStoreStandIn.picture = null;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        UserInfomationActivity activity = profile();
        ShadowActivity.IntentForResult pick = choosePhotoSource(activity, 0, Intent.ACTION_PICK, 1);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // No file path means no crop is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aPictureFromTheCameraIsCroppedAndItsPathStored() {
        UserInfomationActivity activity = profile();
        ShadowActivity.IntentForResult capture = choosePhotoSource(activity, 1, MediaStore.ACTION_IMAGE_CAPTURE, 0);
        // The camera is told where to write, and the crop is expected to use that same URI.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no data; the activity relies on the output URI it chose.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(output, assertCropStoresThePath(activity));
    }

    /** Taps the photo and picks a source in its dialog, which starts the named action. */
    static ShadowActivity.IntentForResult choosePhotoSource(UserInfomationActivity activity, int item,
            String action, int requestCode) {
        activity.findViewById(R.id.imageButton1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** The crop of a picture in IRISSMART on external storage; its result stores the path. */
    static Uri assertCropStoresThePath(UserInfomationActivity activity) {
        // Each photo path ends in this crop, with request code 2.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(2, crop.requestCode);
        Uri picture = crop.intent.getData();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "IRISSMART").getPath(),
                new File(picture.getPath()).getParent());
        // An OK result with no data is enough to store the cropped file's path.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(picture.getPath(), prefs().getString("userImagePath", null));
        // the photo shows, and shows again on a later visit
        assertEquals(picture.getPath(), photoPath(activity));
        // A fresh screen reads userImagePath and loads the bitmap from that path.
        assertEquals(picture.getPath(), photoPath(profile()));
        return picture;
    }

    static String photoPath(UserInfomationActivity activity) {
        BitmapDrawable photo = (BitmapDrawable) ((ImageButton) activity.findViewById(R.id.imageButton1)).getDrawable();
        // Robolectric's bitmap records the file path it was decoded from.
        return shadowOf(photo.getBitmap()).getCreatedFromPath();
    }
}
