/*
 * Starts the photo source the user chose. Index 0 opens the gallery picker; any other index opens
 * the camera, aimed at a new file in the IRISSMART folder on external storage.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener{
	final UserInfoPhotoDialogListener photoListener;
	
	PhotoSourceDialogListener(final UserInfoPhotoDialogListener photoListener) {
		this.photoListener = photoListener; 
	}
	
	public void onClick(DialogInterface dialog, int which) {
        Log.d("My Tag", "chooseDlg!" + which);
		
		// 촬영한 사진은 IRISSMART 폴더에 저장한다.
		if(which==0){//image
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
			photoListener.activity.startActivityForResult(intent, 1);
		}else{//camera
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			File root = Environment.getExternalStorageDirectory();
			String path = root.toString();
			path += "/IRISSMART";
			Log.d("My Tag", "dirPath : "+path);
			
			File sdcard = new File(path);

			//실행시 디렉토리가 존재하지 않으면 생성한다.
			if(!sdcard.isDirectory()) {
				sdcard.mkdirs();
			}
			
			// The millisecond timestamp gives each capture its own file name, so repeated shots
			// don't overwrite one another.
			String fileName = "tmp_"+System.currentTimeMillis()+".jpg";
			// The same Uri is stored on the activity and passed as EXTRA_OUTPUT, so the activity
			// holds the path where the camera writes the image.
			photoListener.activity.mImageCaptureUri = Uri.fromFile(new File(path, fileName));
			
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoListener.activity.mImageCaptureUri);
			intent.putExtra("return-data", true);
			
			// Request code 0 tells the camera result apart from the gallery pick's code 1.
			int CAMERA_REQUEST = 0;
			photoListener.activity.startActivityForResult(intent, CAMERA_REQUEST);
		}	
	}
}
