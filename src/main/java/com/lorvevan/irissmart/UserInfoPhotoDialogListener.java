/*
 * On a tap, shows a cancelable list dialog offering Image or Take Picture. The choice goes to
 * PhotoSourceDialogListener, which reaches the activity through this listener's activity field.
 */
package com.lorvevan.irissmart;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 *
 * 사진을 고를지 촬영할지 묻는 대화상자를 띄운다.
 */
class UserInfoPhotoDialogListener implements View.OnClickListener{
	final UserInfomationActivity activity;

	UserInfoPhotoDialogListener(final UserInfomationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View imageViewInContacts) {	
		// Order matters: PhotoSourceDialogListener treats index 0 as the gallery and any other
		// index as the camera.
		String[] photoList = new String[] {"Image", "Take Picture"};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Contact photo");
		
		builder.setAdapter( 
				new ArrayAdapter<String>(activity, 
						android.R.layout.select_dialog_item, 
						photoList), 
						new PhotoSourceDialogListener(this));
		builder.setCancelable(true);
		builder.show();
	}
}
