/*
 * Shows stored glucose test records one per page in a ViewPager and lets the user edit, delete,
 * text or email the record on screen. Every database method runs the same query on glcTable,
 * newest datetime first, and a pager position is the 0-based row index in that order. showRecord
 * copies one row into the activity's fields and fills a page's views. updateRecord reloads those
 * fields and writes the row back under its dateTime key, with the comment typed on the page. The
 * click handler and the options menu switch the page between viewing and editing through the
 * labels on the two header buttons.
 */
package com.lorvevan.irissmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DisclosureActivity extends Activity{
    /**
     * Cached from the last page passed to showRecord; updateRecord reads dateText and timeText
     * back as the stored date and time strings.
     */
    TextView unitText, resultText, timeText, dateText, titleText;
    DisclosureDbHelper dbHelper ;
    ViewPager pager;
    /**
     * Stored as whole mg/dL; it is divided by 18 only for mmol/L display.
     */
    int glucose;
    /**
     * Milliseconds of the record. Rows are updated and deleted by matching this value.
     */
    long dateTime;
    /**
     * Copied from the row by showRecord and written back unchanged by updateRecord.
     */
    String tempValue="", advValue="", serialNumber="", firmwareVersion="", unit="", comment="";
    /**
     * commantImage holds the category tag now chosen on screen; originalImage keeps the tag as
     * loaded, so cancelling an edit can restore it.
     */
    String placeholderText="", noteText="", memoText="", commantImage="", originalImage="";
    String originalComment="";
    /**
     * Row index into the newest-first order, read from the "position" extra in onCreate; 0 means
     * the newest record.
     */
    int position=0;
   
	/**
	 * One click handler for the two header buttons, the category icon and the five category
	 * buttons. The back button's label decides whether it leaves or cancels an edit.
	 */
	public void mOnClick(View v){
		Button bn_back = (Button)findViewById(R.id.disclosureBackBtn);
		Button bn_forward = (Button)findViewById(R.id.disclosureNextBtn);
    	String bn_backName = bn_back.getText().toString();
    	String bn_forwardName = bn_forward.getText().toString();
    	Log.d("My Tag","mPager.getCurrentItem() : "+pager.getCurrentItem());
		// The views are those of the page on screen, found by its position tag, as in updateRecord.
		View page = pager.findViewWithTag(position);
		// With no page tagged for position, the lookups below search all of the pager's children
		// and use the first match.
		if (page == null) page = pager;
		LinearLayout selComImageLayout = (LinearLayout)page.findViewById(R.id.selComImageLayour);
 		LinearLayout comImageLayout = (LinearLayout)page.findViewById(R.id.comImageLayout);
 		LinearLayout commantLayout = (LinearLayout)page.findViewById(R.id.commantLayout);
		ImageView imageView = (ImageView)page.findViewById(R.id.resultMBCIcon);
		TextView commantText = (TextView)page.findViewById(R.id.commant);
		EditText commantEditText = (EditText)page.findViewById(R.id.commantEditText);

    	switch(v.getId()){
    	case R.id.disclosureBackBtn:
    		// The label LIST means view mode: save the row and go back. Any other label means edit
    		// mode: undo the changes on screen.
    		if(bn_backName.equals(getString(R.string.LIST)))
    		{
    			updateRecord();
    			
    			Intent intent = new Intent(this, MainActivity.class);
    			// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and finishes
    			// the activities above it, this one included, instead of stacking a new copy.
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			startActivity(intent);
    			overridePendingTransition(R.anim.left_in, R.anim.right_out);
    		} else {
     			// Restores icon, tag and label from the tag loaded from the database. Any value
     			// other than the five known tags clears the icon and the label.
     			if (originalImage.equals("PREMEAL")){
     				imageView.setBackgroundResource(R.drawable.premealicon);
     				commantImage="PREMEAL";
     				commantText.setTextColor(getResources().getColor(R.color.black));
     				commantText.setText(R.string.PremealText);
     				commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

     			} else if(originalImage.equals("POSTMEAL")){
     				imageView.setBackgroundResource(R.drawable.postmealicon);
     				commantImage="POSTMEAL";
     				commantText.setTextColor(getResources().getColor(R.color.black));
     				commantText.setText(R.string.PostmealText);
     				commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
     			} else if(originalImage.equals("EXERCISE")){
     				imageView.setBackgroundResource(R.drawable.exerciseicon);
     				commantImage="EXERCISE";
     				commantText.setTextColor(getResources().getColor(R.color.black));
     				commantText.setText(R.string.ExerciseText);
     				commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
     			} else if(originalImage.equals("MEDICINE")){
     				imageView.setBackgroundResource(R.drawable.medicineicon);
     				commantImage="MEDICINE";
     				commantText.setTextColor(getResources().getColor(R.color.black));
     				commantText.setText(R.string.MedicineText);
     				commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
     			} else if(originalImage.equals("STRESS")){
     				imageView.setBackgroundResource(R.drawable.stressicon);
     				commantImage="STRESS";
     				commantText.setTextColor(getResources().getColor(R.color.black));
     				commantText.setText(R.string.StressText);
     				commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
     			} else{
     				imageView.setBackgroundResource(0);
     				commantImage="";
     				commantText.setTextColor(getResources().getColor(R.color.black));
     				commantText.setText("");
     			}  
     			commantEditText.setText(originalComment);
     			// A category row without a category, or a comment row without text, is hidden, as
     			// showRecord does.
     			if(commantImage.equals("")){
 					selComImageLayout.setVisibility(View.GONE);
 				} else {
 					selComImageLayout.setVisibility(View.VISIBLE);
 				}
    			if(commantEditText.getText().toString().equals("")){
 					commantLayout.setVisibility(View.GONE);
 				} else {
 					commantLayout.setVisibility(View.VISIBLE);
 				}
        		// Resetting both labels returns to view mode: the next forward tap opens the
        		// editor, and the next back tap saves and leaves.
        		bn_forward.setText(getString(R.string.EDIT)); 
     			
 				comImageLayout.setVisibility(View.GONE);
 				//Disable Keyboard
 		        InputMethodManager IMM = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
 		        IMM.hideSoftInputFromWindow(commantEditText.getWindowToken(),0);	
 		        // The icon stops clearing the category once editing ends.
 		        imageView.setClickable(false);
    			bn_back.setText(getString(R.string.LIST)); 

    		}
    		break;
    	case R.id.disclosureNextBtn:
    		// The forward button acts only while it reads EDIT.
    		if(bn_forwardName.equals(getString(R.string.EDIT)))
    		{
    			openEditor();
    		} 
    		break;
    	case R.id.resultMBCIcon:
			// Tapping the icon clears the chosen category on screen and in commantImage only;
			// nothing is written here.
			imageView.setBackgroundResource(0);
			commantImage = "";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText("");
    		break;
    	case R.id.disclosurePremealBtn:
			
			// Each category button sets the icon, the tag kept in commantImage, and the label at
			// 30sp.
			imageView.setBackgroundResource(R.drawable.premealicon);
			commantImage="PREMEAL";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.PremealText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

    		break;
    	case R.id.disclosurePostmealBtn:
			imageView.setBackgroundResource(R.drawable.postmealicon);
			commantImage="POSTMEAL";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.PostmealText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

    		break;
    	case R.id.disclosureExerciseBtn:
			imageView.setBackgroundResource(R.drawable.exerciseicon);
			commantImage="EXERCISE";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.ExerciseText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

    		break;
    	case R.id.disclosureMedicineBtn:
			imageView.setBackgroundResource(R.drawable.medicineicon);
			commantImage="MEDICINE";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.MedicineText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

    		break;
    	case R.id.disclosureStressBtn:
			imageView.setBackgroundResource(R.drawable.stressicon);
			commantImage="STRESS";
			commantText.setTextColor(getResources().getColor(R.color.black));
			commantText.setText(R.string.StressText);
			commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

    		break;
    	
    	}
	}
 
    @Override 
    protected void onCreate(Bundle savedInstanceState){  
    	super.onCreate(savedInstanceState); 
    	setContentView(R.layout.activity_disclosure);
    	//screen always on
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width  = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		float w_dp = (float)(getWindowManager().getDefaultDisplay().getWidth()/metrics.density);
		float h_dp = (float)(getWindowManager().getDefaultDisplay().getHeight()/metrics.density);
	    double fontSizeDevider = 720/(double)metrics.densityDpi;
	    float fontSizeFactor = (float)fontSizeDevider;
	    // Both operands are ints, so this divides before the cast. For example 1080 px at 480 dpi
	    // gives 2, and the title is set to 30.
	    float ratio = (width/metrics.densityDpi);
	    titleText = (TextView)findViewById(R.id.disclosureTitleText);
	    titleText.setTextSize(ratio*15);
			
	   LinearLayout.LayoutParams resultbc_icon_params = new LinearLayout.LayoutParams(width,width);
	   resultbc_icon_params.gravity = Gravity.LEFT;
	   resultbc_icon_params.leftMargin=0;
	   resultbc_icon_params.topMargin=20;
	   
		pager = (ViewPager)findViewById(R.id.pager);
		DisclosurePagerAdapter mPagerAdapter = new DisclosurePagerAdapter(this, getApplicationContext());
		// The adapter gets this activity as well as the application context.
		pager.setAdapter(mPagerAdapter);
		Intent intent = getIntent();
	    position = intent.getIntExtra("position", 0);
		// Opens on the record the caller chose; a missing extra opens the newest one.
		pager.setCurrentItem(position);
		
		pager.setOnPageChangeListener(new DisclosurePageChangeListener(this));
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // Asks the pager to refresh its pages when the activity returns, for example after the
        // editor or a delete has changed rows.
        pager.getAdapter().notifyDataSetChanged();
    	Log.d("My Tag","onResume");
    }

    /**
     * Reruns the full query and returns one column of row position as text. The cursor starts
     * before the first row, so move(position+1) lands on row position; position 0 is the newest
     * record. Column indexes follow the SELECT list (2 glc, 3 commantimage, 4 commant). A position
     * past the last row returns "".
     */
    public String readColumn(int position, int column){
       	String value;
    	dbHelper = new DisclosureDbHelper(this, this);
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT date, time,glc ,commantimage , commant , datetime, unit ,advalue , tempvalue ,fwver , serialnum FROM glcTable order by datetime desc", null);
    
	    if(cursor.move(position+1)){
	    	value = cursor.getString(column);
	    } else{
	    	value = "";
	    }
        cursor.close();
		dbHelper.close();		

    	return value;

    }
    /**
     * Like readColumn but returns the datetime column (index 5) as a long. It returns 0 when the
     * row does not exist.
     */
    public long readDateTime(int position){
       	long value;

    	dbHelper = new DisclosureDbHelper(this, this);
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT date, time,glc ,commantimage , commant , datetime, unit ,advalue , tempvalue ,fwver , serialnum FROM glcTable order by datetime desc", null);
	    if(cursor.move(position+1)){
	    	value = cursor.getLong(5);
	    } else{
	    	value = 0;
	    }
        cursor.close();
		dbHelper.close();		

    	return value;

    }
    
    /**
     * Deletes by the row's datetime value, so every row sharing that timestamp is removed. Nothing
     * happens when position is past the last row.
     */
    public void deleteRecord(int position){
    	dbHelper = new DisclosureDbHelper(this, this);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	Cursor cursor = db.rawQuery("SELECT date, time,glc ,commantimage , commant , datetime, unit ,advalue , tempvalue ,fwver , serialnum FROM glcTable order by datetime desc", null);
	    if(cursor.move(position+1)){
	    	db.delete("glcTable","dateTime="+Long.toString(cursor.getLong(5)),null);
	    }
        cursor.close();
		dbHelper.close();		
    }

    /**
     * Loads row position into the fields, then fills rootView from them. If the row does not
     * exist, the fields keep their values from the previous call. parseInt throws
     * NumberFormatException when glc is not integer text.
     */
    public void showRecord(View rootView, int position){

    	dbHelper = new DisclosureDbHelper(this, this);
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT date, time,glc ,commantimage , commant , datetime, unit ,advalue , tempvalue ,fwver , serialnum FROM glcTable order by datetime desc", null);

    	int colCount=cursor.getColumnCount();
    	int rowCount = cursor.getCount();
    	if(cursor.move(position+1)){
         	String date = cursor.getString(0);
         	String time = cursor.getString(1);
            String glc = cursor.getString(2);
            String image = cursor.getString(3);
            String comment = cursor.getString(4);
            long recordTime = cursor.getLong(5);
            String recordUnit = cursor.getString(6);
            advValue = cursor.getString(7);
            tempValue = cursor.getString(8);
            firmwareVersion = cursor.getString(9);
            serialNumber = cursor.getString(10);
            
            glucose = Integer.parseInt(glc);
            dateTime = recordTime;
            commantImage = image;
            originalImage=image;
            this.comment = comment;
            originalComment=comment;
            unit = recordUnit;
            
    	}
        cursor.close();
		dbHelper.close();
		
        // Display unit comes from the "UnitSet" preference, default mg/dL. The row's unit column
        // is a different thing: the test type checked below.
        SharedPreferences settings = getSharedPreferences("IRISSMART", MODE_PRIVATE);
        String unitStatus = settings.getString("UnitSet", "mg/dL");
        unitText = (TextView)rootView.findViewById(R.id.unitText);
        unitText.setText(unitStatus);
        resultText = (TextView)rootView.findViewById(R.id.glcResult);
        if(unitStatus.equals("mmol/L")){
        	// For example 126 mg/dL gives 7.0. Limits: 600 gives 33.33 and shows HIGH here but 600
        	// under mg/dL; 9 gives 0.5 and shows LOW; 10 gives 0.56 and shows 0.6.
        	float tempResult =  (float) (glucose/18.00);
        	if(tempResult > 33.3)
            {
            	resultText.setText("HIGH");
            } else if(tempResult <= 0.5){
            	resultText.setText("LOW");
            }else{
                resultText.setText(String.format("%.1f", tempResult));
            }
        } else {
            // mg/dL range: above 600 shows HIGH, 9 or less shows LOW, and values between show as
            // integers.
            if(glucose > 600)
            {
            	resultText.setText("HIGH");
            } else if(glucose <= 9){
            	resultText.setText("LOW");
            }else{
	            resultText.setText(String.format("%d",glucose));
            }
       }

        ImageView resultbc_icon = (ImageView)rootView.findViewById(R.id.resultBCIcon);
        // Only the value "blood" gets the blood test icon; any other value gets the control test
        // icon.
        if(unit.equals("blood")) { 
        	resultbc_icon.setBackgroundResource(R.drawable.bloodtesticon);
        } else {
        	resultbc_icon.setBackgroundResource(R.drawable.controltesticon);
        }
        // Time and date are formatted from dateTime, not from the stored date and time strings, so
        // they follow the device locale.
        String stringTime = DateUtils.formatDateTime(this, dateTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR);        
        timeText = (TextView)rootView.findViewById(R.id.timeText);
        timeText.setText(stringTime);
        
        String stringDate = DateUtils.formatDateTime(this, dateTime, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);        
        dateText = (TextView)rootView.findViewById(R.id.dateText);
        dateText.setText(stringDate);
  
 		TextView commant = (TextView)rootView.findViewById(R.id.commant);
 		LinearLayout selComImageLayout = (LinearLayout)rootView.findViewById(R.id.selComImageLayour);
 		ImageView imageView = (ImageView)rootView.findViewById(R.id.resultMBCIcon);
 		// The five known tags show an icon and label. Any other tag hides the row and puts the raw
 		// tag text in the label.
 		if (commantImage.equals("PREMEAL")){
 			imageView.setBackgroundResource(R.drawable.premealicon);
 			commant.setText(getString(R.string.PremealText));
			selComImageLayout.setVisibility(View.VISIBLE);
 		} else if(commantImage.equals("POSTMEAL")){
 			imageView.setBackgroundResource(R.drawable.postmealicon);
 			commant.setText(getString(R.string.PostmealText));
			selComImageLayout.setVisibility(View.VISIBLE);
 		} else if(commantImage.equals("EXERCISE")){
 			imageView.setBackgroundResource(R.drawable.exerciseicon);
 			commant.setText(getString(R.string.ExerciseText));
			selComImageLayout.setVisibility(View.VISIBLE);
 		} else if(commantImage.equals("MEDICINE")){
 			imageView.setBackgroundResource(R.drawable.medicineicon);
 			commant.setText(getString(R.string.MedicineText));
			selComImageLayout.setVisibility(View.VISIBLE);
 		} else if(commantImage.equals("STRESS")){
 			imageView.setBackgroundResource(R.drawable.stressicon);
 			commant.setText(getString(R.string.StressText));
			selComImageLayout.setVisibility(View.VISIBLE);
 		} else{
 			selComImageLayout.setVisibility(View.GONE);
 			commant.setText(commantImage);
 		}  
	    
 		EditText commantText = (EditText)rootView.findViewById(R.id.commantEditText);
 		// The comment field is gray at 15sp in view mode, unlike the black 30sp category label.
 		commantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
 		commantText.setTextColor(getResources().getColor(R.color.gray));
 		commantText.setText(this.comment);
 		LinearLayout commantLayout = (LinearLayout)rootView.findViewById(R.id.commantLayout);
 		if(this.comment.equals("")){
 			commantLayout.setVisibility(View.GONE);
 		} else {
 			commantLayout.setVisibility(View.VISIBLE);
 		}

 		 // In view mode the category icon does not react to taps.
 		 imageView.setClickable(false);

 		LinearLayout comImageLayout = (LinearLayout)rootView.findViewById(R.id.comImageLayout);
    
 		Log.d("My Tag","serialNumber : "+serialNumber);
 		Log.d("My Tag","fwversion : "+firmwareVersion);

    }
    
	/**
	 * Row count of the same query. It is 0 for an empty table, which lets a caller tell whether
	 * any page is left.
	 */
	int countRecords(){
		int count;
    	dbHelper = new DisclosureDbHelper(this,this);
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT date, time,glc ,commantimage , commant , datetime, unit ,advalue , tempvalue ,fwver , serialnum FROM glcTable order by datetime desc", null);
	    count = cursor.getCount();
        cursor.close();
		dbHelper.close();		
		return count;

	}
	
	/**
	 * Texts the date and result of row position, read fresh from the database rather than from the
	 * fields, to the "PhoneNumber" preference. Both the default "00000000" and an empty number
	 * only show a toast.
	 */
	public void sendSms(){
		
    	SharedPreferences settings = getSharedPreferences("IRISSMART", MODE_PRIVATE);
    	String desPhoneNumber = settings.getString("PhoneNumber", "00000000");		
		String tempDate = DateUtils.formatDateTime(this, readDateTime(position), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_ABBREV_MONTH);
		String desPhoneMessage =tempDate+"\n";
		String unitSet = settings.getString("UnitSet", "mg/dL");
		String tempValue;
		float floatValue;
		if(unitSet.equals("mmol/L")){
			// Same conversion as showRecord, without the HIGH and LOW limits: "90" sends 5.0.
			// String.format uses the default locale, so the decimal mark can be a comma.
			floatValue = (float) (Integer.parseInt(readColumn(position, 2))/18.00);
			tempValue = String.format("%.1f", floatValue);
		} else {
			tempValue = readColumn(position, 2);
		}
		desPhoneMessage +=tempValue;
		desPhoneMessage +=" ";
		desPhoneMessage +=unitSet;
		desPhoneMessage +="\n";
    	if(!desPhoneNumber.equals("00000000") ){
    		if(desPhoneNumber.length() !=0 ){
        		if(desPhoneMessage.length() !=0 ){
    				SmsManager sms = SmsManager.getDefault();
    				Log.d("My Tag","desPhoneNumber:"+desPhoneNumber);
    		    	Log.d("My Tag","desPhoneMessage:"+desPhoneMessage);
    		    	// No sent or delivery intents are passed, so the outcome is not reported back.
    		    	sms.sendTextMessage(desPhoneNumber, null, desPhoneMessage, null, null);
        		}else {
					Toast toast = Toast.makeText(this, "메세지를 기입해 주세요.", Toast.LENGTH_SHORT);
					toast.show();
        		}
				
    		}else {
				Toast toast = Toast.makeText(this, "SMS transmission faulure. Because phone number is not correct!", Toast.LENGTH_SHORT);
				toast.show();
    		}
    	}else {
			Toast toast = Toast.makeText(this, "SMS transmission faulure. Because phone number is not correct!", Toast.LENGTH_SHORT);
			toast.show();
    	}
  
	}
	
	/**
	 * Opens a send chooser with a subject built from the user's name and a body holding date,
	 * result and category. The body is read from row position in the database.
	 */
	public void shareRecord(){
		
		final Intent intentEMAIL = new Intent(Intent.ACTION_SEND);
		intentEMAIL.setType("plain/text");

		SharedPreferences settings = getSharedPreferences("IRISSMART", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		String firstName = settings.getString("userfirstname", "0");
		// A default "0", an empty name, or the resource placeholder text counts as no name, so
		// only a real name reaches the subject.
		if(firstName.equals("") || firstName.equals("0") || firstName.equals(getString(R.string.FirstName))){
			firstName="";
		}
		
		String lastName = settings.getString("userlastname", "0");
		if(lastName.equals("") || lastName.equals("0")  || lastName.equals(getString(R.string.LastName))){
			lastName="";
		}
		
		String subject ="";
		// A network country of "kr" puts last name first; any other, including an empty code, puts
		// first name first. The two names are joined with no space.
		if(getNetworkCountry().equals("kr")){
			subject +=lastName;
			subject +=firstName;
			subject +=getString(R.string.SMSTITLE);
			subject +="\n";
		} else {
	 		subject +=firstName;
	 		subject +=lastName;
	 		subject +=getString(R.string.SMSTITLE);
	 		subject +="\n";
		}
 		String body ="";
 		body +=getString(R.string.NAMESTR);
 		body +=" : ";
 		body +="\n\n";
 		// kk is the 1 to 24 hour field, so midnight appears as 24.
 		String tempDate = DateFormat.format("yyyy-MM-dd kk:mm:ss", readDateTime(position)).toString().toUpperCase();
 		body +=getString(R.string.DATE);
 		body +=" : ";
 		body += tempDate;
 		body += "\n\n";
		String unitSet = settings.getString("UnitSet", "mg/dL");
		String tempValue;
		float floatValue;
		if(unitSet.equals("mmol/L")){
			floatValue = (float) (Integer.parseInt(readColumn(position, 2))/18.00);
			tempValue = String.format("%.1f", floatValue);
		} else {
			tempValue = readColumn(position, 2);
		}
  		body+=getString(R.string.RESULTSTR);
 		body+=" : ";
		body +=tempValue;
		body +=" ";
		body +=unitSet;
 		body +="\n\n";

 		
 		// The raw category tag, such as PREMEAL, goes before the comment text, not the localized
 		// label.
 		String commant =readColumn(position, 3);
 		String comment =readColumn(position, 4);
 		body+=getString(R.string.COMMANT);
 		body+=" : ";
 		body+=commant;
 		body+=" ";
 		body+=comment;
 		body +="\n\n";
	    
 		editor.commit();
		
		// The recipient list is empty, so the user fills it in the mail app.
		intentEMAIL.putExtra(Intent.EXTRA_EMAIL, new String [0]);
		intentEMAIL.putExtra(Intent.EXTRA_SUBJECT, subject);
		intentEMAIL.putExtra(Intent.EXTRA_TEXT, body);

		startActivity(intentEMAIL);
	}
	
    /**
     * ISO country code of the registered network, lowercase, from TelephonyManager. It can be
     * empty when the device is not registered on a network.
     */
    public String getNetworkCountry() {
    	TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	Log.d("My Tag","getNETWORKCountryIso :"+manager.getNetworkCountryIso());
    	Log.d("My Tag","getSimCountryIso :"+manager.getSimCountryIso());
       return manager.getNetworkCountryIso();
    }

	public void openEditor(){
		Intent intent = new Intent(this, DisclosureModifyActivity.class);
	    // The editor gets the same row index, so it targets the record shown here.
	    intent.putExtra("position", position);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
	}
	
	public void updateRecord(){
		// The pager also binds the pages beside the shown one, so the record fields are loaded
		// again from the page at position, once the comment typed into it is read. With no page
		// left (the last record deleted) there is nothing to save.
		View page = pager.findViewWithTag(position);
		if (page == null) return;
 		TextView commant = (TextView)page.findViewById(R.id.commantEditText);
 		String typedComment = commant.getText().toString();
 		showRecord(page, position);
    	// The update uses the fields just reloaded by showRecord, except the comment, which comes
    	// from the typed text. The date and time columns receive the display strings shown in
    	// dateText and timeText.
    	dbHelper = new DisclosureDbHelper(this, this);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
     	ContentValues record = new ContentValues();
    	record.put("date",dateText.getText().toString());
    	record.put("time", timeText.getText().toString());
    	record.put("glc", String.format("%d", glucose));
    	record.put("commantImage", commantImage);
    	record.put("commant", typedComment);
    
     	record.put("dateTime", dateTime);
     	record.put("unit", unit);
     	record.put("advalue", advValue);
     	record.put("tempvalue", tempValue);
     	record.put("fwver", firmwareVersion);
     	record.put("serialNum", serialNumber);
    	// Every row with the same dateTime is overwritten. The column names differ in case from
    	// the query, but SQLite column names are case-insensitive.
    	db.update("glcTable", record, "dateTime="+Long.toString(dateTime), null);
		dbHelper.close();		

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// Item ids 1 to 4 are the ones onOptionsItemSelected switches on.
		menu.add(0, 1, 0, R.string.EDIT).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, 2, 0, R.string.DELETE).setIcon(android.R.drawable.ic_menu_delete);
		menu.add(0, 3, 0, R.string.SMS).setIcon(android.R.drawable.ic_menu_my_calendar);
		menu.add(0, 4, 0, R.string.EMAIL).setIcon(android.R.drawable.ic_menu_send);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
 		Toast toast;
		boolean ret_Val;
		ret_Val=true;
		switch(item.getItemId()){
		case 1:
			openEditor();
			break;
		case 2:
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			// Not cancelable, so only YES or NO closes the confirmation. Both listeners receive
			// this activity.
			alertDialogBuilder
					.setMessage(R.string.DELETEMESSAGE)
					.setCancelable(false)
					.setPositiveButton(R.string.YES,
							new DisclosureOkDialogListener(this))
					.setNegativeButton(R.string.NO,
							new DisclosureCancelDialogListener(this));
			AlertDialog createDialog = alertDialogBuilder.create();
			createDialog.show();
			break;
		case 3:
			sendSms();
			break;
		case 4:
			shareRecord();
			break;
		case 5:
			toast = Toast.makeText(this, "iTem 5 Selected", Toast.LENGTH_SHORT );
			toast.show();
			break;
		default:
			// Returning false for other ids lets the framework continue its own handling.
			ret_Val=false;
		}

		return ret_Val;
	}
}
