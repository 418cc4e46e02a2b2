/*
 * Shows a measurement screen that switches between a blood image set and a control image set, and
 * starts a timed progress dialog. The launching intent's "blood" and "glc" extras pick the
 * start-up branch in onCreate, and the current mode is kept in the "IRISSMART" preferences under
 * "bloodControlStats" so a later launch can restore it. Button clicks in mOnClick go back to
 * DeviceInActivity, open the dialog, or flip the mode. onCreateDialog(0) builds the dialog and its
 * Timer, and onDestroy cancels the timers and tasks, dismisses the dialog and interrupts the
 * background thread.
 */
package com.lorvevan.irissmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

import kr.pe.theeye.animatedimageview.AnimatedImageView;

public class BloodInActivity extends Activity {

	/**
	 * measureDialog and progressBar are set only by onCreateDialog(0) and released in onDestroy,
	 * so they stay null until a measurement dialog has been opened.
	 */
	AlertDialog measureDialog;
	ProgressBar progressBar;

	/**
	 * Read from the intent's "blood" and "glc" int extras, with 0 used when an extra is absent;
	 * the pair selects the branch taken in onCreate.
	 */
	int bloodType, glucoseLevel;
	/**
	 * Mirrors the "bloodControlStats" preference: true selects the blood images, false the control
	 * images.
	 */
	boolean bloodControlOn;

	ProgressThread backgroundThread = null;

	TextView messageText;

	private AnimatedImageView animatedImage;

	// ///////////////////////////////////////////
	// Handling Delay
	//
	NoopTimerTask idleTask = null;
	Timer timer = null;
	// ///////////////////////////////////////////

	// ///////////////////////////////////////////
	// ProgressBar
	ProgressBarTask progressTask = null;
	Timer progressTimer = null;
	// ///////////////////////////////////////////

	final Handler uiHandler = new ProgressHandler(this);

	/**
	 * Dispatches on the clicked view's id; ids other than the three buttons are ignored.
	 */
	public void mOnClick(View v) {
		switch (v.getId()) {

		case R.id.bloodBackBtn:
			// Goes back by starting DeviceInActivity again with a slide animation; this activity
			// is not finished here.
			Intent intentDeviceIn = new Intent(BloodInActivity.this,
					DeviceInActivity.class);
			startActivity(intentDeviceIn);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;


		case R.id.bloodNextBtn: {
			// Called directly rather than through showDialog, so the dialog is built and shown at
			// once and is not held in the activity's managed dialog cache.
			onCreateDialog(0);
			break;
		}

		case R.id.bcChangeBtn: {

			// Flips the mode, swaps the animation resource to match, then stores the new value so
			// a later launch with blood=1 restores it; commit writes synchronously on the UI
			// thread.
			if (bloodControlOn) {
				bloodControlOn = false;
				animatedImage.setImageResource(0);
				animatedImage.setImageResource(R.anim.consolin);
			} else {
				bloodControlOn = true;
				animatedImage.setImageResource(0);
				animatedImage.setImageResource(R.anim.bloodin);
			}

			SharedPreferences uvSharedPreferences = getSharedPreferences(
					"IRISSMART", MODE_PRIVATE);
			SharedPreferences.Editor editor = uvSharedPreferences.edit();

			editor.putBoolean("bloodControlStats", bloodControlOn);
			editor.commit();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Back does nothing, so this screen is left only through bloodBackBtn.
	 */
	@Override
	public void onBackPressed() {
		// Disable Back Button
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_in);

		/** keep display on */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// ////////////////////////////////////////////
		/** 동작상태 확인용 */
		Log.d("My Tag", "BloodInActivity onCreate");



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

		float widthDp = screenWidthDp / 100;
		float heightDp = screenHeightDp / 100;

		// screen width in inches, used to scale text sizes
		int widthInches = getWindowManager().getDefaultDisplay().getWidth()
				/ metrics.densityDpi;


		SharedPreferences uvSharedPreferences = getSharedPreferences(
				"IRISSMART", MODE_PRIVATE);
		SharedPreferences.Editor editor = uvSharedPreferences.edit();

		Intent intent = getIntent();
		bloodType = intent.getIntExtra("blood", 0);
		glucoseLevel = intent.getIntExtra("glc", 0);


		animatedImage = (AnimatedImageView) findViewById(R.id.animatedImageView1);

        // The image box is as tall as the screen is wide in pixels, with 10 px side margins and a
        // 35 px top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getWindowManager()
                .getDefaultDisplay().getWidth());

		params.gravity = Gravity.LEFT;
		params.leftMargin = 10;
		params.rightMargin = 10;
		params.topMargin = 35;

		animatedImage.setLayoutParams(params);

		messageText = (TextView) findViewById(R.id.textView1);
		// Text size is 15 per whole inch of screen width, from integer division: 1080 px at 480
		// dpi gives 2, so 30; a width below one inch at its dpi gives 0.
		messageText.setTextSize(widthInches * 15);


		// Zero for both extras, which is also the result when they are absent, forces blood mode
		// and stores it, replacing any earlier toggle choice.
		if (bloodType == 0 && glucoseLevel == 0) {

			bloodControlOn = true;
			editor.putBoolean("bloodControlStats", true);
			editor.commit();

			animatedImage = (AnimatedImageView) findViewById(R.id.animatedImageView1);
			animatedImage.setImageResource(R.drawable.bloodin);

		}
		else if  (bloodType == 1 && glucoseLevel == 0) {

			// For blood=1 and glc=0 the saved mode is restored (true if never saved), its first
			// image is shown and the measurement dialog opens at once; any other pair sets no
			// image and leaves bloodControlOn false.
			boolean glucosControlStats = uvSharedPreferences.getBoolean(
					"bloodControlStats", true);
			bloodControlOn = glucosControlStats;

			animatedImage = (AnimatedImageView) findViewById(R.id.animatedImageView1);
			if (glucosControlStats) {
				animatedImage.setImageResource(R.drawable.b_1);
			} else {
				animatedImage.setImageResource(R.drawable.con_1);
			}


			onCreateDialog(0);

		}
	}

	/**
	 * Only type 0 is handled: it inflates resultdialog, shows an AlertDialog that back and outside
	 * taps cannot close, and schedules ProgressBarTask every 100 ms after a 100 ms delay against a
	 * bar whose max is 50; other types return null.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogType) {

		AlertDialog progressDialog = null;

		switch (dialogType) {
		case 0: // common purpose for measurement
		{
			LinearLayout dialogLayout = (LinearLayout) View.inflate(this,
					R.layout.resultdialog, null);
			String barTitle = getResources().getString(
					R.string.Msg_MeasureDialog);

			measureDialog = new AlertDialog.Builder(this).setTitle(barTitle)
					.setCancelable(false).setView(dialogLayout).show();

			progressBar = (ProgressBar) dialogLayout
					.findViewById(R.id.progressBar1);

			progressBar.setMax(50);

			progressTask = new ProgressBarTask(this);
			progressTimer = new Timer();
			progressTimer.schedule(progressTask, 100, 100);

			progressDialog = measureDialog;

		}
			break;
		default:
			break;
		}

		return progressDialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Timers are cancelled before their tasks so no further runs are scheduled, and the dialog is
	 * dismissed if visible so its window does not outlive the activity.
	 */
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

		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer.purge();
			progressTimer = null;
		}

		if (idleTask != null) {
			idleTask.cancel();
			idleTask = null;
		}

		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}

		// ///////////////////////////////////////////

		// ///////////////////////////////////////////
		// Loading Dialog을 해제

		if (measureDialog != null) {

			if (measureDialog.isShowing()) {
				measureDialog.dismiss();
			}
			measureDialog = null;
		}

		if (progressBar != null) {
			progressBar = null;
		}

		// The thread is interrupted only while alive; the field is cleared either way.
		if (backgroundThread != null) {
			if (backgroundThread.isAlive()) {
				backgroundThread.interrupt();
			}
		}
		backgroundThread = null;


		// ////////////////////////////////////////////
		/** 동작상태 확인용 */
		Log.d("My Tag", "BloodInActivity onDestroy");

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();


		// ////////////////////////////////////////////
		/** 동작상태 확인용 */
		Log.d("My Tag", "BloodInActivity onPause");
	}

	@Override
	public void onResume() {
		super.onResume();

		// ////////////////////////////////////////////
		/** 동작상태 확인용 */
		Log.d("My Tag", "BloodInActivity onResume");
	}

	@Override
	public void onStop() {
		super.onStop();


		// ////////////////////////////////////////////
		/** 동작상태 확인용 */
		Log.d("My Tag", "BloodInActivity onStop");
	}

}
