/*
 * Lets the user turn SMS sending on or off and enter a phone number, both kept in the IRISSMART
 * SharedPreferences. Each toggle change is written to SENDSMS at once and also shows or hides the
 * number label and field. The number itself is written only in onPause. onCreate restores both
 * values, and the back button returns to Setting through BackClickListener.
 */
package com.lorvevan.irissmart;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

public class UserInfoActivity extends Activity implements CompoundButton.OnCheckedChangeListener{

	TextView phoneNumTextView;
	EditText phoneNumEdit;
	ToggleButton smsToggle = null;
	TextView titleView;
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences pref = getSharedPreferences("IRISSMART", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
    	phoneNumTextView = (TextView)findViewById(R.id.phoneNumTextview);
    	phoneNumEdit = (EditText)findViewById(R.id.editText1);
		
		
    	if(isChecked) {
    		editor.putBoolean("SENDSMS", true);
    		phoneNumTextView.setVisibility(View.VISIBLE);
    		phoneNumEdit.setVisibility(View.VISIBLE);
    	} else {
    		editor.putBoolean("SENDSMS", false);
    		phoneNumTextView.setVisibility(View.INVISIBLE);
    		phoneNumEdit.setVisibility(View.INVISIBLE);
    	}
    	// commit writes synchronously, so SENDSMS is already stored when this callback returns.
    	editor.commit();

    }
    /**
     * Built by a field initializer before onCreate runs. BackClickListener acts only on the
     * UserInfoBackBtn id, so a tap on the next button, which shares it, matches nothing.
     */
    View.OnClickListener clickListener = new BackClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Keeps the display on while this screen is in front.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		//디바이스 픽셀 구하기
		int totalWidth = getWindowManager().getDefaultDisplay().getWidth();
		int totalHeight = getWindowManager().getDefaultDisplay().getHeight();

		//1%에 해당하는 값 구하기
		float dpiPerWidth = totalWidth/100;
		float dpiPerHeight = totalHeight/100;

		//디바이스 dp구하기
		float dpWidth = getWindowManager().getDefaultDisplay().getWidth() / metrics.density;
		float dpHeight = getWindowManager().getDefaultDisplay().getHeight() / metrics.density;

		//1%에 해당하는 dp구하기
		float dpiPerWidthdp = dpWidth / 100;
		float dpiPerHeightdp = dpHeight / 100;

		//디바이스 가로 길이(인치) 구하기
		int widthInches = getWindowManager().getDefaultDisplay().getWidth() / metrics.densityDpi ;

		//해당하는 Text의 크기 변경 조절
		titleView = (TextView)findViewById(R.id.textView1);
		// widthInches is an integer quotient: a width of 1080 at densityDpi 480 gives 2, so the size
		// is 30 sp. A width below densityDpi gives 0.
		titleView.setTextSize(widthInches*15);
		
		SharedPreferences pref = getSharedPreferences("IRISSMART", MODE_PRIVATE);

		Button backBtn = (Button)findViewById(R.id.UserInfoBackBtn);
		backBtn.setOnClickListener(clickListener);
    	
		Button nextBtn = (Button)findViewById(R.id.UserInfoNextBtn);
		nextBtn.setOnClickListener(clickListener);
		
    	phoneNumTextView = (TextView)findViewById(R.id.phoneNumTextview);
    	phoneNumEdit = (EditText)findViewById(R.id.editText1);
    	
    	// Both start hidden. setChecked(false) on an unchecked toggle fires no change callback, so
    	// these lines alone keep them hidden when SMS is off.
    	phoneNumTextView.setVisibility(View.INVISIBLE);
    	phoneNumEdit.setVisibility(View.INVISIBLE);
   
		boolean smsBtnStatus = pref.getBoolean("SENDSMS", false);
		
		smsToggle = (ToggleButton)findViewById(R.id.toggleButton1);
    	// The listener is attached before setChecked so that restoring true runs onCheckedChanged,
    	// which shows the number views and writes SENDSMS again.
    	smsToggle.setOnCheckedChangeListener(this);

    	if(smsBtnStatus) {
			smsToggle.setChecked(true);
		} else {
    		smsToggle.setChecked(false);
		}
    	
    	// The "00000000" default means no number was stored, and in that case the field is left
    	// unset.
    	String phoneNumber = pref.getString("PhoneNumber", "00000000");
    	if(!phoneNumber.equals("00000000")) {
    		phoneNumEdit.setText(phoneNumber);
    	}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_user_info, menu);
		return true;
	}
	
    public void onPause() {
    	super.onPause();

    	// Stays 0 whenever the text doesn't parse as an int. Empty, non-digit or out-of-range text
    	// all store 0: "3000000000" is above Integer.MAX_VALUE. "12345" stores 12345, and "0123"
    	// stores 123.
    	int phoneNumberInt = 0;
		
    	Log.d("My Tag", "UserInfoActivity onPause");
		SharedPreferences pref = getSharedPreferences("IRISSMART", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		String s = phoneNumEdit.getText().toString();

		try {
			phoneNumberInt = Integer.parseInt(phoneNumEdit.getText().toString());
		} catch (Exception e) {
			
		}
		// The raw text is stored even when parsing failed, so PhoneNumber keeps leading zeros and
		// text that PhoneNumberInt can't hold.
		editor.putString("PhoneNumber", s);
		editor.putInt("PhoneNumberInt", phoneNumberInt);

		editor.commit();
		Log.d("My Tag", "phoneNumber : " + s);
    }
    public void onResume() {
    	super.onResume();
    	Log.d("My Tag", "UserInfoActivity onResume");
    }
    public void onStop() {
    	super.onStop();
    	Log.d("My Tag", "UserInfoActivity onStop");
    }
	
}
