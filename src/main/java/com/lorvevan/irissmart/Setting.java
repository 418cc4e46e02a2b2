/*
 * Shows a two-row settings list, with the glucose unit first and the SMS setting second, all
 * backed by the IRISSMART shared preferences that ResultActivity also reads. Every onResume
 * rebuilds both rows. Before that, autoDetectUnit refreshes UnitSet from the network country code
 * through unitForCountry while autoUnitSet is true, which is also its default. Tapping the first
 * row opens a single-choice dialog, and its OK button writes autoUnitSet and UnitSet and then
 * rebuilds the list itself. That rebuild reuses the SMS row made in the last onResume. Tapping any
 * other row opens UserInfoActivity.
 */
package com.lorvevan.irissmart;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Setting extends ListActivity {
	/**
	 * smsItem is built in onResume and reused when the unit dialog rebuilds the list.
	 */
	SettingItem unitItem, smsItem;
	SettingItemAdapter itemAdapter;
	/**
	 * Replaced by a fresh list on every rebuild instead of being cleared.
	 */
	ArrayList settingItems;
	/**
	 * 0 means automatic, 1 mg/dL, 2 mmol/L, matching the order of the dialog options.
	 */
	int selectedUnitIndex =0;
	int defaultIndex =0;
	
	TextView titleText;
	
	/**
	 * Preselects the stored choice, lets the user pick another, and saves it only when OK is
	 * pressed.
	 */
	private void showUnitDialog() {
		String[] option;
		
		String AUTO = this.getResources().getString(R.string.AUTOSET);
		String UNIT = this.getResources().getString(R.string.UNIT);
		
		//GET UNIT
		SharedPreferences sp = this.getSharedPreferences("IRISSMART", MODE_PRIVATE);
		String uniString = sp.getString("UnitSet", "mg/dL");
		
		// Automatic counts as on when the key was never written, so the first dialog opens on
		// option 0.
		if(sp.getBoolean("autoUnitSet", true)){
			selectedUnitIndex = 0; // 'AUTO'
		}
		else{
			String MGDL = "mg/dL";
			if(uniString.equals(MGDL)){
				selectedUnitIndex = 1;//mg/dL
			}
			else{
				// Any stored unit other than "mg/dL" is treated as mmol/L here.
				selectedUnitIndex = 2;//mmol
			}
		}
		
		
		// This order must stay in step with the index values used above and in the OK handler.
		option = new String[] {AUTO, "mg/dL", "mmol/L"};
		
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(UNIT);
		// Only records the tapped index; nothing reaches the preferences until OK.
		ad.setSingleChoiceItems(option,selectedUnitIndex, new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedUnitIndex = which;
			}
		});
        ad.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {        	
            public void onClick(DialogInterface dialog, int id) {
            	//현재 설정이 무엇인지 확인
        		SharedPreferences sf = Setting.this.getSharedPreferences("IRISSMART", MODE_PRIVATE);
        		SharedPreferences.Editor editor = sf.edit();
        		
            	// Automatic mode looks up the unit for the current network country at once, so the
            	// row shows the resolved unit rather than just "auto".
            	if(selectedUnitIndex == 0){//'AUTO'
            		editor.putBoolean("autoUnitSet", true);
					String cuntryCode = getNetworkCountry();

					Log.d("My Tag", "cuntryCode : " + cuntryCode);
					String Unit = unitForCountry(cuntryCode);
					Log.d("My Tag", "Unit : " + Unit);
					editor.putString("UnitSet", Unit);
            	}
            	//set Unit
            	else if(selectedUnitIndex == 1){//mg/DL
            		editor.putBoolean("autoUnitSet", false);
            		editor.putString("UnitSet", "mg/dL");
            	}
            	else{//mmol
            		editor.putBoolean("autoUnitSet", false);
            		editor.putString("UnitSet", "mmol/L");
            	}	
            	// commit writes synchronously, so the reads just below see the new values.
            	editor.commit();
            	
        		settingItems = new ArrayList();
        		
        		String unit = sf.getString("UnitSet", "mg/dL");
        		
        		SettingItem au_unit = null;
        		
        		if(sf.getBoolean("autoUnitSet", true))
				{
		    			String autoText = Setting.this.getResources().getString(R.string.AUTO);
		    			// The row reads as the AUTO label followed by the unit in parentheses,
		    			// e.g. the label then "(mmol/L)".
		    			au_unit = new SettingItem(Setting.this, UNIT, autoText + "(" + unit + ")");															
				}
        		else
				{
        				if(sf.getString("UnitSet", "mg/dL").equals("mmol/L"))
        	    		{
        	    			// With automatic off, both branches show the stored unit alone.
        	    			au_unit = new SettingItem(Setting.this, UNIT, unit);
        		    			
        	    		}
        	    		else
        	    		{
        	    			au_unit = new SettingItem(Setting.this, UNIT, unit);
        	    		
        	    		}
				}  
        		settingItems.add(au_unit); 
        		// Keeps the SMS row from the last onResume, since the dialog does not change it.
        		settingItems.add(smsItem);
        		itemAdapter = new SettingItemAdapter(Setting.this, Setting.this, R.layout.listview_setting_item, settingItems);
        		setListAdapter(itemAdapter);
            }
        });
        // Cancel leaves the preferences as they were; selectedUnitIndex may still hold the tapped
        // index, but it is worked out again each time the dialog opens.
        ad.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.show();
	}

	// 국가 코드(ISO)에 따라 사용하는 혈당 단위를 반환
	public String unitForCountry(String networkCountryIso) {

		// Codes are compared without regard to case, so "gb" and "GB" both give mmol/L.
		if(networkCountryIso.equalsIgnoreCase("DZ")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("AR")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("AU")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("AT")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("BH")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("BD")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("BE")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("BR")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("CA")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("CL")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("CN")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("CO")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("CZ")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("DK")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("EC")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("EG")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("FI")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("FR")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("GE")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("DE")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("GR")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("HK")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("IN")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("ID")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("IE")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("IL")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("IT")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("JP")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("KZ")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("KR")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("KW")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("LB")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("LU")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("MY")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("MT")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("MX")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("NL")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("NZ")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("NO")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("OM")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("PE")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("PH")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("PL")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("PT")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("QA")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("RU")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("SA")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("SG")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("SK")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("SI")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("ZA")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("ES")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("SE")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("CH")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("SY")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("TW")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("TH")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("TN")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("TR")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("UA")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("AE")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("GB")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("US")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("UY")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("VE")){
			return "mg/dL";
		}else if(networkCountryIso.equalsIgnoreCase("VN")){
			return "mmol/L";
		}else if(networkCountryIso.equalsIgnoreCase("YE")){
			return "mg/dL";
		}else{
			// Any code not in the list, an empty one included, falls back to mg/dL.
			return "mg/dL";
		}
	}
	
	/**
	 * Only acts while automatic mode is on, refreshing UnitSet from the current network country; a
	 * manual unit is never touched.
	 */
	public void autoDetectUnit(){
		SharedPreferences sf = this.getSharedPreferences("IRISSMART", MODE_PRIVATE);
		
		if(sf.getBoolean("autoUnitSet", true))
		{
			SharedPreferences.Editor editor = sf.edit();
			// Writing true again also saves the default, so the key exists after the first run.
			editor.putBoolean("autoUnitSet", true);
			String cuntryCode = getNetworkCountry();

			Log.d("My Tag", "cuntryCode : " + cuntryCode);
			String Unit = unitForCountry(cuntryCode);
			Log.d("My Tag", "Unit : " + Unit);
			editor.putString("UnitSet", Unit);
			editor.commit();
		}
	}
	
	/**
	 * Reads the country code of the registered network, logging the SIM country beside it for
	 * comparison.
	 */
	public String getNetworkCountry(){
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Log.d("My Tag", "getNETWORKCountryIso :" + telManager.getNetworkCountryIso());
		Log.d("My Tag", "getSimCountryIso :" + telManager.getSimCountryIso());
		// The network country, not the SIM country, decides the unit.
		return telManager.getNetworkCountryIso();
		
	} 	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		//화면 켜짐 유지
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		DisplayMetrics dm = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
		int screenWidth= getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		float widthPercent = screenWidth/100;
		float heightPercent = screenHeight/100;		
		
		float widthDPI = getWindowManager().getDefaultDisplay().getWidth()/dm.density;
		float heightDPI = getWindowManager().getDefaultDisplay().getHeight()/dm.density;
		
		float widthDPIPercent = widthDPI/100;
		float heightDPIPercent = heightDPI/100;
		
		// Whole inches of screen width set the title size, e.g. 1080 px at 480 dpi gives 2 and 30
		// sp.
		int widthPerDPI = getWindowManager().getDefaultDisplay().getWidth()/dm.densityDpi;
		
		titleText = (TextView)findViewById(R.id.textView1);
		titleText.setTextSize(widthPerDPI*15);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_setting, menu);
		return true;
	}

	/**
	 * Position 0 is the unit row; every other position, the SMS row among them, opens
	 * UserInfoActivity.
	 */
	@Override
	protected void onListItemClick(ListView parent, View view, int position, long id){
		switch(position)
		{
			case 0:
				showUnitDialog();	
				break;
			default:
				Intent actionIntent = new Intent(this, UserInfoActivity.class);
				startActivity(actionIntent);
	      		overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
		}
	}
	
	/**
	 * Rebuilds the rows on every return to this screen, so preference changes made while it was
	 * paused show up.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("My Tag", "Setting onResume");
		
		settingItems = new ArrayList();	
		// Runs before UnitSet is read so the row shows the unit for the current network country.
		autoDetectUnit();
		SharedPreferences sf = this.getSharedPreferences("IRISSMART", MODE_PRIVATE);
		String unit = sf.getString("UnitSet", "mg/dL");
		String UNIT = this.getResources().getString(R.string.UNIT);
		String AUTO = this.getResources().getString(R.string.AUTO);
		String SMS = this.getResources().getString(R.string.SMS);
		String ON = this.getResources().getString(R.string.ON);
		String OFF = this.getResources().getString(R.string.OFF);
		
		if(sf.getBoolean("autoUnitSet", true))
		{
    			unitItem = new SettingItem(this, UNIT, AUTO + "(" + unit + ")");															
		}
		else
		{
				unitItem = new SettingItem(this, UNIT, unit);
		}
		
		
		// Same SENDSMS key and default false that ResultActivity checks before texting a result.
		if(sf.getBoolean("SENDSMS", false))
		{
			smsItem = new SettingItem(this, SMS, ON);
		}
		else
		{
			smsItem = new SettingItem(this, SMS, OFF);
		}	
		
		settingItems.add(unitItem); 
		settingItems.add(smsItem);
		
		itemAdapter = new SettingItemAdapter(this, this, R.layout.listview_setting_item, settingItems);
		setListAdapter(itemAdapter);
	}
}
