/*
 * Collects the user's profile (first and last name, birth date, sex, height and a cropped photo)
 * and keeps it in the IRISSMART SharedPreferences. onCreate fills each field from its stored value
 * unless that value is empty, "0" or the field's placeholder, and saveUserInfo applies the same
 * test before it writes. The show methods build the birth date, sex and height dialogs, and each
 * passes this activity to its listener. Photos go through onActivityResult: an album pick is
 * copied to a temp file, that file is sent to a crop activity, and the cropped file's path is
 * stored and shown.
 */
package com.lorvevan.irissmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

public class UserInfomationActivity extends Activity {



	/**
	 * Carries the photo across activity results. Request 1 replaces it with a new temp file,
	 * request 0 crops into it, and request 2 decodes the file at its path, so it must hold the
	 * same uri from the crop request until its result arrives.
	 */
	Uri mImageCaptureUri;
	/**
	 * Set in onCreate; request 2 puts the cropped photo on it.
	 */
	ImageButton imageBtn;
	EditText firstNameEdit;
	EditText lastNameEdit;
	
	/**
	 * Maps uri to a file path through the MediaStore DATA column. A null uri queries all external
	 * images, newest modified first, and takes the first. Returns null when there are no rows or
	 * the first has no path.
	 */
	private File getImageFileFromUri(Uri uri) {
		File file = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		if ( uri == null ) {
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		Cursor cursor = getContentResolver().query(
			uri, proj, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if ( cursor != null && cursor.getCount() >= 1 ) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);

			if ( path != null ) {
				file = new File(path);
			}
		}
		if ( cursor != null ) {
			cursor.close();
		}
		return file;
	}
	/**
	 * Uses the device's short date format, so the text that saveUserInfo stores as userbirthday
	 * depends on locale. It replaces the BirthDayHint placeholder in textView2, which saveUserInfo
	 * rejects.
	 */
	void showBirthDate(Date birthDate){
		java.text.DateFormat format = DateFormat.getDateFormat(this);
		String strDate = format.format(birthDate);
		Log.d("My Tag", "strDate DateTime : " + strDate);
		TextView tv = (TextView)findViewById(R.id.textView2);
		tv.setText(strDate);
	}
	/**
	 * Copies srFile into dtFile, creating or truncating dtFile, and returns true only if the whole
	 * stream was written. A missing source or a failed read, write or close gives false. The
	 * finally block closes the input stream even when writeStream fails.
	 */
	public static boolean copyFile( File srFile, File dtFile ){
		boolean ok = false;
		try{
			InputStream inStream = new FileInputStream(srFile);
			try {	ok = writeStream(inStream, dtFile);
			} finally {
				inStream.close();
			}
		} catch(IOException e) {
			ok = false;
		}
		return ok;
	}
	  /**
	   * Streams inStream into file in 4096-byte chunks and closes only the output; the caller owns
	   * inStream and closes it. Any IOException while opening, reading or writing becomes false,
	   * and a partly written file is left in place.
	   */
	  private static boolean writeStream(InputStream inStream, File file) {
		  boolean ok = false;
		  try {
			  OutputStream outStream = new FileOutputStream(file);
			  try {
				  byte[] buf = new byte[4096];
				  int len;
				  // read returns -1 at end of stream, which ends the loop. With a non-empty buffer
				  // it never returns 0, so each pass writes at least one byte.
				  while((len = inStream.read(buf)) >= 0 ){
					  outStream.write(buf, 0, len);
				  }
			  } finally {
				  outStream.close();
			  }
			  ok = true;
		  } catch (IOException e) {
			  ok = false;
		  }
		  return ok;
	  }
	 /**
	  * Lists the localized Man and Woman strings; the tapped index, 0 for Man and 1 for Woman,
	  * goes to GenderDialogListener. The dialog is cancelable, so back closes it with no
	  * selection.
	  */
	 final void showSexDialog() {
		 String[] Sex = new String[] { getString(R.string.Man), getString(R.string.Woman)};

		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle(getString(R.string.SexDialogTitle));
		 builder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, Sex), new GenderDialogListener(this));
		 builder.setCancelable(true);
		 builder.show();
	 }
	 /**
	  * Builds a horizontal row holding a number picker for 0 to 300 and a Cm/Feet toggle, starting
	  * at 170 in Cm. Only the neutral button carries HeightPickerDialogListener, which receives
	  * the picker. The positive button has no listener and just closes the dialog. Toggle changes
	  * go to UnitCheckedChangeListener.
	  */
	 final void showHeightDialog() {
		 NumberPicker np = new NumberPicker(this);
		 np.setTag("Height");
		 np.setMinValue(0);
		 np.setMaxValue(300);
		 np.setPadding(0, 0, 10, 0);
		 
		 np.setValue(170);
		 // Keeps the picker's inner text field from taking focus, so the value changes by
		 // scrolling and not through the soft keyboard.
		 np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		 
		 ToggleButton unitBtn = new ToggleButton(this);
		 unitBtn.setTextOn("Cm");
		 unitBtn.setTextOff("Feet");
		 unitBtn.setChecked(true);
		 unitBtn.setPadding(10, 0, 0, 0);
		 unitBtn.setOnCheckedChangeListener(new UnitCheckedChangeListener(this));
		 LinearLayout ll = new LinearLayout(this);
		 ll.setOrientation(LinearLayout.HORIZONTAL);
		 ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		 ll.addView(np);
		 ll.addView(unitBtn);
		 ll.setGravity(Gravity.CENTER);
		 
		 
		 
		 new AlertDialog.Builder(this).setTitle("년월을 선택하세요").setView(ll)
		 .setPositiveButton("취소", null)
		 .setNeutralButton("확인", new HeightPickerDialogListener(this, np)).show();
	 }
	 /**
	  * Opens a DatePickerDialog that starts on today's date; the picked date goes to
	  * BirthDateSetListener.
	  */
	 final void showBirthDatePicker() {
		 Calendar birthDate = Calendar.getInstance();
		 int year = birthDate.get(Calendar.YEAR);
		 int monthOfYear = birthDate.get(Calendar.MONTH);
		 int dayOfMonth = birthDate.get(Calendar.DAY_OF_MONTH);

		 DatePickerDialog.OnDateSetListener myDateListener = new BirthDateSetListener(this);
		 // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so March is
		 // passed as 2 with no adjustment.
		 DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, year, monthOfYear, dayOfMonth);
		 
		 dialog.show();
	 }

	 	/**
	 	 * Returns a file uri for IRISSMART/tmp_<millis>.jpg under external storage, for example
	 	 * tmp_12345.jpg when the clock reads 12345 ms. Only the directory is created here; the
	 	 * file itself is written later, by copyFile or by the crop activity.
	 	 */
	 	private Uri createTempImageUri() {
	 		
	 		String dirpath = Environment.getExternalStorageDirectory().toString() + "/" + "IRISSMART";
	 		Log.d("My Tag", "dirPath : " + dirpath);
	 		File dir = new File(dirpath);
	 		if(!dir.isDirectory()) {
	 			dir.mkdirs();
	 		}
	 		long now = System.currentTimeMillis();
	 		String filePath = "tmp_"+now+".jpg";
	 		return Uri.fromFile(new File(dirpath,filePath));
	 	}
		/**
		 * Deletes the files under file, or under the app cache directory when file is null,
		 * descending into each subdirectory, after removing session cookies. Any exception ends
		 * the walk quietly, and the files not yet reached stay.
		 */
		public void clearCache(File file) {
			if(file==null) file = getCacheDir(); // Get App Cache Directory
			if(file==null) return ;	    // when cache directory not found
			File[] list = file.listFiles(); // GET Cache's All File List
			try {
				CookieManager.getInstance().removeSessionCookie(); // cookie cache delete
				for(int i=0;i<list.length;i++) // delete all files in cache folder
			    { 
			        if(list[i].isDirectory()) clearCache(list[i]); // When Folder also be deleted recursively
			        else list[i].delete();  
			    }
			} catch(Exception e) {
				
			}
		}


		/**
		 * Checks five fields in order and stops at the first that is empty, "0" or equal to its
		 * placeholder string. Nothing is committed unless all five pass. lastNameEdit must already be
		 * set by onCreate.
		 */
		public boolean saveUserInfo() {
			SharedPreferences pref = getSharedPreferences("IRISSMART", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			firstNameEdit = (EditText)findViewById(R.id.editText1);
			TextView tv;
			String firstName = firstNameEdit.getText().toString();
			// A name equal to the FirstName placeholder counts as blank, and so does "0", the
			// default onCreate reads when nothing is stored.
			if(firstName.equals("")||firstName.equals("0")||firstName.equals(getString(R.string.FirstName))) {
				Toast.makeText(this, getString(R.string.FirstNameHint), Toast.LENGTH_SHORT).show();
				return false;
			}
			editor.putString("userfirstname", firstName);
			
			String lastName = lastNameEdit.getText().toString();
			if(lastName.equals("")||lastName.equals("0")||lastName.equals(getString(R.string.LastName))) {
				Toast.makeText(this, getString(R.string.LastNameHint), Toast.LENGTH_SHORT).show();
				return false;
			}
			editor.putString("userlastname", lastName);
			
			
			tv = (TextView)findViewById(R.id.textView2);
			String birthDate = tv.getText().toString();
			// The birth date, sex and height views show their hint strings until they are filled,
			// so each is compared with the same resource that its toast then shows.
			if(birthDate.equals("")||birthDate.equals("0")||birthDate.equals(getString(R.string.BirthDayHint))) {
				Toast.makeText(this, getString(R.string.BirthDayHint), Toast.LENGTH_SHORT).show();
				return false;
			}
			editor.putString("userbirthday", birthDate);
			
			tv = (TextView)findViewById(R.id.textView4);
			String sexData = tv.getText().toString();
			if(sexData.equals("")||sexData.equals("0")||sexData.equals(getString(R.string.SexHint))) {
				Toast.makeText(this, getString(R.string.SexHint), Toast.LENGTH_SHORT).show();
				return false;
			}
			editor.putString("usersex", sexData);
			
			tv = (TextView)findViewById(R.id.TextView6);
			String heightData = tv.getText().toString();
			if(heightData.equals("")||heightData.equals("0")||heightData.equals(getString(R.string.HeightHint))) {
				Toast.makeText(this, getString(R.string.HeightHint), Toast.LENGTH_SHORT).show();
				return false;
			}
			editor.putString("userheight", heightData);
			editor.commit();
			return true;
		}
		/**
		 * Handles the back and next buttons by view id; onCreate makes only one of them visible,
		 * according to initUserSetting.
		 */
		public void mOnClick(View v) {
			SharedPreferences pref;
			Intent intent;
			switch (v.getId()) {
				case R.id.userBackBtn: {
					// Back only saves. A failed check shows its toast, and nothing here navigates
					// in either case.
					saveUserInfo();
				}break;
				case R.id.userNextBtn: {
					// Next moves on only after all fields pass. Setting initUserSetting makes
					// onCreate show back instead of next from then on.
					if(saveUserInfo()) {
						pref = getSharedPreferences("IRISSMART", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean("initUserSetting", true);
						editor.commit();
						intent = new Intent(this,MainActivity.class);
  						// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and
  						// closes the activities above it, instead of stacking a new copy.
  						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);						
					}
				}break;
			}
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			// A cancelled or failed result is ignored, leaving mImageCaptureUri and the stored
			// photo unchanged.
			if(resultCode != RESULT_OK) return;
			
			switch(requestCode) {
			// Request 1 is an album pick: intent.getData() is the chosen image, and its file is
			// found through MediaStore. When the copy succeeds, control falls through into case 0
			// with the temp copy.
			case 1: {
				Log.d("My Tag", "PICK_FROM_ALBUM");
				mImageCaptureUri = intent.getData();
				File PhotoTempFile = getImageFileFromUri( mImageCaptureUri );
				
				// The crop works on the copy, not on the album original. An image with no file, or
				// one that can't be copied, is not cropped.
				mImageCaptureUri = createTempImageUri();
				if( PhotoTempFile == null || !copyFile( PhotoTempFile, new File( mImageCaptureUri.getPath() ))) break;
				// 복사한 앨범 이미지도 이어서 CROP 한다
			}
			// Request 0 sends mImageCaptureUri, set before this result arrived or by case 1, to
			// the crop activity and asks for the output in the same file. Its result comes back as
			// request 2.
			case 0: {
				Log.d("My Tag", "PICK_FROM_CAMERA");
				Intent i = new Intent("com.android.camera.action.CROP");
				i.setDataAndType(mImageCaptureUri, "image/*");
				// 컨텐츠 오브젝트를 결과값으로 출력한다.
				i.putExtra("output", mImageCaptureUri);
				startActivityForResult(i,2);
			}break;
			case 2: {
				Log.w("My Tag", "CROP_FROM_CAMERA");
				//CROP 된 이미지를 저장하기 위함
				Log.w("My Tag","mImageCaptureUri = "+ mImageCaptureUri);
				String uri = mImageCaptureUri.getPath();
				
				
				// The path is decoded as it is, as onCreate decodes the stored one.
				Log.w("My Tag", "비트맵 Image path = " + uri);
				
				
				// decodeFile returns null when the file can't be decoded, and imageBtn then shows
				// no image.
				Bitmap photo = BitmapFactory.decodeFile(uri);
				imageBtn.setImageBitmap(photo);
				
				SharedPreferences pref = getSharedPreferences("IRISSMART", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// onCreate reads this key back; its default there, "0", means no photo was ever
				// saved.
				editor.putString("userImagePath", uri);
				editor.commit();
			}break;
			}
		}
		


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_user_infomation);
			SharedPreferences pref = getSharedPreferences("IRISSMART", MODE_PRIVATE);
			// initUserSetting is set only after a successful next. Until then the screen is the
			// first-run step and shows next; afterwards it is an edit screen and shows back.
			if(pref.getBoolean("initUserSetting", false)) {
				Button backBtn = (Button)findViewById(R.id.userBackBtn);
				backBtn.setVisibility(View.VISIBLE);
				Button nextBtn = (Button)findViewById(R.id.userNextBtn);
				nextBtn.setVisibility(View.INVISIBLE);
			} else {
				Button backBtn = (Button)findViewById(R.id.userBackBtn);
				backBtn.setVisibility(View.INVISIBLE);
				Button nextBtn = (Button)findViewById(R.id.userNextBtn);
				nextBtn.setVisibility(View.VISIBLE);
			}

			
			TableRow tableRow2 = (TableRow)findViewById(R.id.tableRow2);
			tableRow2.setOnClickListener(new UserInfoTableRow2ClickListener(this));
			
			TableRow tableRow3 = (TableRow)findViewById(R.id.tableRow3);
			tableRow3.setOnClickListener(new UserInfoTableRow3ClickListener(this));
			
			TableRow tableRow1 = (TableRow)findViewById(R.id.tableRow1);
			tableRow1.setOnClickListener(new UserInfoTableRow1ClickListener(this));


			imageBtn = (ImageButton) findViewById(R.id.imageButton1);
			String external = Environment.getExternalStorageDirectory().toString() + "/" + "IRISSMART";
			File dir = new File(external);
			// The stored photo is loaded only when the IRISSMART directory exists, the same
			// directory createTempImageUri writes to; otherwise the button keeps its current
			// image.
			if(dir.isDirectory()) {
				String full_path = pref.getString("userImagePath", "0");
				Log.d("My Tag", "full_path : " + full_path);
				if(full_path.toString()!="0") {
					Log.w("My Tag", "비트맵 Image path = " + full_path);
					Bitmap img = BitmapFactory.decodeFile(full_path);
					imageBtn.setImageBitmap(img);
				}
			}
			imageBtn.setOnClickListener(new UserInfoPhotoDialogListener(this));
			
			firstNameEdit = (EditText)findViewById(R.id.editText1);
			// "0" is the default for a missing key and counts as empty, so on a first run the
			// fields are left unset.
			String returnFirstName = pref.getString("userfirstname", "0");
			Log.d("My Tag", "returnFirstName : " + returnFirstName);
			if(!(returnFirstName.equals("")||returnFirstName.equals("0")||returnFirstName.equals(getString(R.string.FirstName))))
				firstNameEdit.setText(returnFirstName);
			lastNameEdit = (EditText)findViewById(R.id.editText2);
			String returnLastName = pref.getString("userlastname", "0");
			if(!(returnLastName.equals("")||returnLastName.equals("0")||returnLastName.equals(getString(R.string.LastName))))
				lastNameEdit.setText(returnLastName);
			
			TextView tv = (TextView)findViewById(R.id.textView2);
			String birthDay = pref.getString("userbirthday","0");
			if(!(birthDay.equals("")||birthDay.equals("0")||birthDay.equals(getString(R.string.BirthDayHint))))
				tv.setText(birthDay);
			tv = (TextView)findViewById(R.id.textView4);
			String sexData = pref.getString("usersex","0");
			if(!(sexData.equals("")||sexData.equals("0")||sexData.equals(getString(R.string.SexHint))))
				tv.setText(sexData);
			
			tv = (TextView)findViewById(R.id.TextView6);
			String heightData = pref.getString("userheight","0");
			if(!(heightData.equals("")||heightData.equals("0")||heightData.equals(getString(R.string.HeightHint))))
				tv.setText(heightData);
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.activity_user_infomation, menu);
			return true;
		}
		/**
		 * Returns true for back and menu, so back never closes the screen directly. Other keys,
		 * such as volume, keep their default handling.
		 */
		@Override
		  public boolean onKeyDown(int keyCode, KeyEvent event) {
		    String app_name, quit_message, yes, no;
		    switch(keyCode){
		    
		    case KeyEvent.KEYCODE_BACK:
		    	// Back opens a quit confirmation. UserInfoExitDialogListener handles yes, and no
		    	// just closes the dialog.
		    	app_name = getResources().getString(R.string.app_name);
		    	quit_message = getResources().getString(R.string.QuitAlert);
		    	yes = getResources().getString(R.string.YES);
		    	no = getResources().getString(R.string.NO);
		    			
		    	new AlertDialog.Builder(this)
		    	.setTitle(app_name)
		    	.setMessage(quit_message)
		    	.setPositiveButton(yes, new UserInfoExitDialogListener(this))
		    	.setNegativeButton(no, null)
		    	.show();
		    break;
		    
		    // The menu key is consumed here and only logged.
		    case KeyEvent.KEYCODE_MENU:
			    Log.d("My Tag", "KEYCODE_MENU Clicked!");		    	
		    break;
		    default:
		    	return super.onKeyDown(keyCode, event);
		    }
		    return true;
		  }
		public void onStop() {
			super.onStop();
			Log.d("My Tag", "onStop");
		}


}
