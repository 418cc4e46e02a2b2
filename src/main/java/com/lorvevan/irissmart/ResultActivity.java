/*
 * Turns a raw sensor reading passed in the Intent into a temperature-corrected glucose value,
 * shows it in the user's chosen unit with the date and time, and stores it as a row in glcTable
 * right away in onCreate. The row is keyed by the creation time in milliseconds. The tag buttons
 * only change the screen and commantImage, and the Next button writes those choices back to the
 * same row through updateResult before returning to MainActivity. If SMS sending is enabled in the
 * IRISSMART preferences, the shown result is also texted to the stored phone number. Back does
 * nothing, so Next is the way out.
 */
package com.lorvevan.irissmart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class ResultActivity extends Activity {
	//결과 값 1 - 저장용
	String bloodSample = "";
	String cgmSample = "";
	/**
	 * glcValue first holds the raw "glc" extra, then onCreate overwrites it with the corrected
	 * value that is shown and saved; tempValue and glcAdValue keep the raw extras.
	 */
	int glcValue, tempValue, glcAdValue;

	//결과 값 2 - 디스플레이용
	String glcDisplay = "";
	/**
	 * Tag name written to the commantImage column; stays empty unless a tag button is pressed.
	 */
	String commantImage = "";
	/**
	 * Creation time of this result; updateResult uses it to find the row that saveResult inserted.
	 */
	long timestampMillis;

	//추가 결과 확인 값
	String tempValueText = "";
	String adValueText = "";
	String serialNumber = "";
	String firmwareVersion = "";
	/**
	 * Holds "blood" or "control" for the test type, not the measuring unit, and is saved in the
	 * "unit" column.
	 */
	String unit = "";
	
	//DB생성및 오픈
	GlucoseDbHelper dbHelper;
	
	//화면에 보여질 값.
	TextView titleText;
	TextView glcResultText;
	TextView unitText;
	ImageView bcIcon;
	TextView timeText;
	TextView dateText;
	ImageView mbcIcon;
	TextView commantText;

	final float biosensorSlope = 6.14f;

	final int referenceWidth = 393;
	final float biosensorIntercept = 1.8f;


	/**
	 * Inserts the result as a new row, reading the date and time strings and the comment straight
	 * from the views, so it must run after onCreate has filled dateText and timeText.
	 */
	public void saveResult(){
		dbHelper = new GlucoseDbHelper(this, this);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		TextView commantEdit = (TextView)findViewById(R.id.commantEditText);
		ContentValues values = new ContentValues();
		values.put("date", dateText.getText().toString());
		values.put("time", timeText.getText().toString());
		values.put("glc", String.format("%d", glcValue));
		values.put("commantImage", commantImage);
		values.put("commant", commantEdit.getText().toString());
		values.put("dateTime", timestampMillis);
		values.put("unit", unit);
		values.put("advalue", adValueText);
		values.put("tempvalue", tempValueText);
		values.put("fwver", firmwareVersion);
		values.put("serialNum", serialNumber);
		sqlDB.insert("glcTable", null, values);
		dbHelper.close();	
	}
	
	/**
	 * Writes the same columns as saveResult, picking up the tag and comment chosen after the
	 * insert.
	 */
	public void updateResult(){
		dbHelper = new GlucoseDbHelper(this, this);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		TextView commantEdit = (TextView)findViewById(R.id.commantEditText);
		ContentValues values = new ContentValues();
		values.put("date", dateText.getText().toString());
		values.put("time", timeText.getText().toString());
		values.put("glc", String.format("%d", glcValue));
		values.put("commantImage", commantImage);
		values.put("commant", commantEdit.getText().toString());
		values.put("dateTime", timestampMillis);
		values.put("unit", unit);
		values.put("advalue", adValueText);
		values.put("tempvalue", tempValueText);
		values.put("fwver", firmwareVersion);
		values.put("serialNum", serialNumber);
		// Matches rows whose dateTime equals timestampMillis; two rows saved in the same
		// millisecond would both be changed.
		sqlDB.update("glcTable", values, "dateTime=" + Long.toString(timestampMillis), null);
		dbHelper.close();
	}	
	
	/**
	 * Sends "date time", a newline, then the shown result and unit text, e.g. a result of 105
	 * mg/dL is sent as the date and time, a line break, then "105 mg/dL".
	 */
	public void sendResultSms(){

		SharedPreferences sf = this.getSharedPreferences("IRISSMART", MODE_PRIVATE);
		String desPhoneNumber = sf.getString("PhoneNumber", "00000000");
		String desPhoneMessage = dateText.getText().toString() + " " + timeText.getText().toString() + "\n" + glcResultText.getText().toString() + " " + unitText.getText().toString();

		// "00000000" is the default when no number is saved, and in that case nothing is sent and
		// no message is shown.
		if(!desPhoneNumber.equals("00000000"))
		{
			if(desPhoneNumber.length() != 0)
			{
				if(desPhoneMessage.length() != 0){
					SmsManager smsManager = SmsManager.getDefault();
					Log.d("My Tag", "desPhoneNumber:" + desPhoneNumber);
					Log.d("My Tag", "desPhoneMessage:" + desPhoneMessage);
					// No sent or delivery intents are passed, so this screen gets no report of
					// whether the SMS went out.
					smsManager.sendTextMessage(desPhoneNumber, null, desPhoneMessage, null, null);
				}
				else{
					Toast.makeText(this, "메세지를 기입해 주세요.", Toast.LENGTH_SHORT).show();
				}	
			}
			else
			{
				Toast.makeText(this, "SMS transmission faulure. Because phone number is not correct!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Each tag button sets the icon, the tag name and black 30sp comment text in place of the gray
	 * 15sp look set in onCreate; the last tag pressed wins.
	 */
	public void mOnClick(View v) {
		switch( v.getId() ) {
		
		case R.id.resultExerciseBtn:
			mbcIcon.setBackgroundResource(R.drawable.exerciseicon);
			commantImage = "EXERCISE";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.ExerciseText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			break;
			
		case R.id.resultMedicineBtn:
			mbcIcon.setBackgroundResource(R.drawable.medicineicon);
			commantImage = "MEDICINE";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.MedicineText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			break;
			
		case R.id.resultPremealBtn:
			mbcIcon.setBackgroundResource(R.drawable.premealicon);
			commantImage = "PREMEAL";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.PremealText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			break;
			
		case R.id.resultPostmealBtn:
			mbcIcon.setBackgroundResource(R.drawable.postmealicon);
			commantImage = "POSTMEAL";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.PostmealText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			break;
			
		case R.id.resultStressBtn:
			mbcIcon.setBackgroundResource(R.drawable.stressicon);
			commantImage = "STRESS";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.StressText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			break;
			
		case R.id.resultNextBtn:
			updateResult();
			Intent intent = new Intent(this,MainActivity.class);
      		// CLEAR_TOP with SINGLE_TOP goes back to an existing MainActivity instance and closes
      		// activities above it, including this one.
      		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);        
      		startActivity(intent);
      		overridePendingTransition(R.anim.right_in, R.anim.left_out); 
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Back is swallowed so the result can only be left through Next, which saves the tag.
	 */
	@Override
	public void onBackPressed() {
		// 아무 것도 처리 안함
	}		
	
	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		
		//화면 켜짐 유지
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics dm = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
		int screenWidth= getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		float widthDPI = getWindowManager().getDefaultDisplay().getWidth()/dm.density;
		float heightDPI = getWindowManager().getDefaultDisplay().getHeight()/dm.density;
		float DPI = (float)(720.0/dm.densityDpi);
     
		Log.d("My Tag", "screenWidth:" + screenWidth);
		Log.d("My Tag", "screenHeight:" + screenHeight);
		Log.d("My Tag", "densityDpi:" + dm.densityDpi);
		Log.d("My Tag", "density:" + dm.density);
		Log.d("My Tag", "widthDP:" + widthDPI);
		Log.d("My Tag", "heightDP:" + heightDPI);
		Log.d("My Tag", "DP:" + DPI);
	    

		
		// Integer division gives the screen width in whole inches, e.g. 1080 px at 480 dpi gives 2
		// and a title size of 30 sp.
		int widthPerDPI = getWindowManager().getDefaultDisplay().getWidth()/dm.densityDpi;
		
		titleText = (TextView)findViewById(R.id.resultTitleText);
		titleText.setTextSize(widthPerDPI*15);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth,screenWidth);//width, height
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = 0;
		lp.topMargin = 20;
		
		
		
		Intent intent = getIntent();

		// A missing extra defaults to 1.
		glcValue = intent.getIntExtra("glc", 1);
		tempValue = intent.getIntExtra("temp", 1);
		glcAdValue = intent.getIntExtra("glcad", 1);
		
		Log.d("My Tag", "sampleGlcData:" + glcValue);
		Log.d("My Tag", "sampleTempData:" + tempValue);
		Log.d("My Tag", "sampleGlcADData:" + glcAdValue);

		//AD 값을 센서 기울기와 절편으로 혈당 값으로 환산
		int normalizedValue = (int) ((glcAdValue - 4030.0f/10 + 10)*1000/6140.0f);
		
		if(normalizedValue <= 0){
			normalizedValue = 0;
		}

		Log.d("My Tag", "biosensor_slope:" + 6140.0f);
		Log.d("My Tag", "biosensor_intercept:" + 4030.0f);
		 
		//온도 보정
		float temp_glc = normalizedValue + normalizedValue*(230.0f-tempValue)*18/10000;
		
		if(temp_glc <= 0){
			temp_glc = 0;
		}
		
		Log.d("My Tag", "glc_Result:" + normalizedValue);
		Log.d("My Tag", "temp_glc:" + temp_glc);

		// The cast drops the fraction, so 105.4 is stored and shown as 105.
		glcValue = (int)temp_glc;
		
		Log.d("My Tag", "sampleGlcData:" + glcValue);
		

		
		// The raw temperature and AD readings are kept as text for the tempvalue and advalue
		// columns.
		tempValueText = String.format("%d", tempValue);
		adValueText = String.format("%d", glcAdValue);
		
		glcResultText = (TextView)findViewById(R.id.glcResult);
		unitText = (TextView)findViewById(R.id.unitText);

		SharedPreferences sf = this.getSharedPreferences("IRISSMART", MODE_PRIVATE);
		String uniString = sf.getString("UnitSet", "mg/dL");

		unitText.setText(uniString);

		bcIcon = (ImageView)findViewById(R.id.resultBCIcon);		
		
		// Defaults to a blood test when the preference was never written.
		if(sf.getBoolean("bloodControlStats", true))
		{
			bcIcon.setBackgroundResource(R.drawable.bloodtesticon);
			unit = "blood";
		}
		else
		{
			bcIcon.setBackgroundResource(R.drawable.controltesticon);
			unit = "control";
		}
		
		
		//결과값 업데이트
		// mmol/L is mg/dL divided by 18. For example, 600 gives 33.33 and shows HIGH, 9 gives 0.5
		// and shows LOW, and 10 shows 0.6.
		if(uniString.equals("mmol/L")){

			float result = (float) (glcValue/18.0);
			
			if(result > 33.3){
				glcResultText.setText("HIGH");
			}

			else if(result <= 0.5){
				glcResultText.setText("LOW");
			}

			else{
				glcResultText.setText(String.format("%.1f", result));
			}
		}
		else{

			//mg/dL
			if(glcValue > 600){
				// In mg/dL, values above 600 show HIGH, 9 or less show LOW, and anything else
				// shows the whole number, e.g. 105 shows "105".
				glcResultText.setText("HIGH");
			}

			else if(glcValue <= 9){
				glcResultText.setText("LOW");
			}

			else{
				glcResultText.setText(String.format("%d", glcValue));									
			}
		}
		
		Date date = new Date();
		// Set before saveResult so the inserted row and later updates share this key.
		timestampMillis = date.getTime();

		//Date 및 Timer 설정
		String time = DateUtils.formatDateTime(this, date.getTime(), DateUtils.FORMAT_SHOW_TIME |
				  DateUtils.FORMAT_12HOUR);

		timeText = (TextView)findViewById(R.id.timeText);
		timeText.setText(time);
		
		String longDate = DateUtils.formatDateTime(this, date.getTime(), DateUtils.FORMAT_SHOW_DATE | 
						DateUtils.FORMAT_SHOW_WEEKDAY|
						DateUtils.FORMAT_ABBREV_MONTH|
						DateUtils.FORMAT_SHOW_YEAR);
		
		dateText = (TextView)findViewById(R.id.dateText);
		dateText.setText(longDate);
		
		mbcIcon = (ImageView)findViewById(R.id.resultMBCIcon);
		commantText = (TextView) findViewById(R.id.commant);
		commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		// Gray 15sp is the look before any tag is chosen.
		commantText.setTextColor(getResources().getColor(R.color.gray));
		
		serialNumber = sf.getString("serialNumber", "0");
		firmwareVersion = sf.getString("fwversion", "0");
		
		Log.d("My Tag", "serialNumber : " + serialNumber);
		Log.d("My Tag", "fwversion : " + firmwareVersion);
		
		// Runs after every view and field above is filled, because saveResult reads them.
		saveResult();

		// SMS is off unless SENDSMS was stored as true.
		if(sf.getBoolean("SENDSMS", false)){
			sendResultSms();
		}
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_result, menu);
		return true;
	}
}
