/*
 * Shows a strip-insert screen whose background frame animation plays once the window has focus,
 * with back and next buttons sized to the screen. Both buttons share one DeviceNavClickListener,
 * and the system back key is ignored. onCreate computes screen metrics, logs them, scales text by
 * the screen width in whole inches and makes the image as tall as the screen is wide.
 * onWindowFocusChanged starts the animation set up in onCreate.
 */
package com.lorvevan.irissmart;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

public class DeviceInActivity extends Activity {

	/**
	 * One listener instance serves both navigation buttons; it receives this activity when the
	 * field is initialised.
	 */
	View.OnClickListener clickListener = new DeviceNavClickListener(this);
	ImageView displayImage;

	TextView textView;
	// ////////////////////////////////////////
	//
	Timer timer = null;

	// ////////////////////////////////////////

	@Override
	public void onBackPressed() {
		// 백버튼 사용 불가 처리 블로킹
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_in);


		/** keep display on */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// ///////////////////////////////////
		/** DP Calculation */
		//
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		float widthPixel = screenWidth / 100;
		float heightPixel = screenHeight / 100;

		float screenWidthDp = getWindowManager().getDefaultDisplay().getWidth()
				/ metrics.density;
		float screenHeightDp = getWindowManager().getDefaultDisplay()
				.getHeight() / metrics.density;

		float DP = (float) (720.0 / (metrics.densityDpi));
		// Logs raw and derived metrics for checking layouts on a device; for example 1080 px at
		// density 3.0 is 360 dp wide, and 480 dpi gives DP = 720 / 480 = 1.5.
		Log.d("My Tag", "screenWidth:" + screenWidth);
		Log.d("My Tag", "screenHeight:" + screenHeight);
		Log.d("My Tag", "densityDpi:" + metrics.densityDpi);
		Log.d("My Tag", "density:" + metrics.density);
		Log.d("My Tag", "widthDP:" + screenWidthDp);
		Log.d("My Tag", "heightDP:" + screenHeightDp);
		Log.d("My Tag", "DP:" + DP);

		float widthDp = screenWidthDp / 100;
		float heightDp = screenHeightDp / 100;

		// screen width in inches, used to scale text sizes
		int widthInches = getWindowManager().getDefaultDisplay().getWidth()
				/ metrics.densityDpi;
		// ///////////////////////////////////

		// ///////////////////////////////////////////////
		// Menu Button listener setting
		//

		Button backButton = (Button) findViewById(R.id.deviceBackBtn);
		// Button text is 7 per whole inch of screen width, from integer division: 720 px at 320
		// dpi gives 2, so 14; a width below one inch gives 0.
		backButton.setTextSize(widthInches * 7);
		backButton.setOnClickListener(clickListener);

		Button nextButton = (Button) findViewById(R.id.deviceNextBtn);
		nextButton.setTextSize(widthInches * 7);
		nextButton.setOnClickListener(clickListener);

		displayImage = (ImageView) findViewById(R.id.deviceDisplayImage);
		// The stripin background has to be an AnimationDrawable, since onWindowFocusChanged casts
		// it before starting it.
		displayImage.setBackgroundResource(R.drawable.stripin);



		///////////////////////////////////

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getWindowManager()
				.getDefaultDisplay().getWidth());

		params.gravity = Gravity.LEFT;
		params.leftMargin = 10;
		params.rightMargin = 10;
		params.topMargin = 35;

		// Height equals the screen width in pixels, with 10 px side margins and a 35 px top
		// margin, matching the image sizing in BloodInActivity.
		displayImage.setLayoutParams(params);

		textView = (TextView) findViewById(R.id.textView1);
		// Uses 15 per whole inch, twice the button scale, so the message text is larger than the
		// button labels.
		textView.setTextSize(widthInches * 15);



		// ///////////////////////////////////
		/* Image Object Initailize*/

		ImageView int_img = (ImageView) findViewById(R.id.deviceDisplayImage);
		// 배경 이미지 설정
		int_img.setBackgroundResource(R.drawable.stripin);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_device_in, menu);
		// Returning true shows the inflated activity_device_in menu.
		return true;
	}

	@Override
	public void onDestroy() {

		// ///////////////////////////////////////////
		// Handling Delay
		//
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		// ///////////////////////////////////////////

		// ////////////////////////////////////////////
		/** 동작상태 확인용 */
		Log.d("My Tag", "DeviceInActivity onDestroy");
		super.onDestroy();
	}

	@Override
	public void onPause() {

		// ////////////////////////////////////////////
		/** 동작상태 확인용 */
		super.onPause();
		Log.d("My Tag", "DeviceInActivity onPause");
	}

	@Override
	public void onResume() {

		// ////////////////////////////////////////////
		/** 동작상태 확인용 */
		super.onResume();
		Log.d("My Tag", "DeviceInActivity onResume");
	}

	@Override
	public void onStop() {

		// ////////////////////////////////////////////
		/** 동작상태 확인용 */
		super.onStop();
		Log.d("My Tag", "DeviceInActivity onStop");
	}

	/**
	 * The animation is started here rather than in onCreate because an AnimationDrawable cannot
	 * start before its view's window is attached; this runs on both gaining and losing focus, and
	 * a background that is not an animation-list throws ClassCastException.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		AnimationDrawable frameAnimation = (AnimationDrawable) displayImage
				.getBackground();
		frameAnimation.start();
	}

}
