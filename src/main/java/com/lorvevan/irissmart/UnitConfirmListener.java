/*
 * Applies the unit chosen in Setting's dialog once it is confirmed. It reads defaultIndex, set by
 * UnitChoiceListener, stores autoUnitSet and UnitSet in the IRISSMART preferences, and updates the
 * settingData text on screen. Index 0 takes the unit from the network country through
 * Setting.unitForCountry, 1 fixes mg/dL, and any other index fixes mmol/L.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

class UnitConfirmListener implements DialogInterface.OnClickListener {
    final Setting settingActivity;

    /** 생성자 */
    UnitConfirmListener(Setting activity) {
        settingActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

        SharedPreferences pref = settingActivity.getSharedPreferences("IRISSMART", settingActivity.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        if (settingActivity.defaultIndex == 0) { // Unit Auto
            editor.putBoolean("autoUnitSet", true);
            // In auto mode the unit is worked out once, now, from the country code and stored. The
            // label then reads, for example, "Auto(mmol/L)" when unitForCountry returns mmol/L.
            String cuntryCode = settingActivity.getNetworkCountry();
            Log.d("My Tag", "cuntryCode : " + cuntryCode);
            String unit = settingActivity.unitForCountry(cuntryCode);
            Log.d("My Tag", "Unit : " + unit);
            editor.putString("UnitSet", unit);
            editor.commit();
            // findViewById returns the first view with id settingData in the activity's hierarchy,
            // and only that view is updated.
            TextView unitView = (TextView)settingActivity.findViewById(R.id.settingData);
            unitView.setText("Auto" + "(" + unit + ")");
        } else if (settingActivity.defaultIndex == 1){ // Unit mg/dL
            editor.putBoolean("autoUnitSet", false);
            editor.putString("UnitSet", "mg/dL");
            editor.commit();
            TextView unitView = (TextView)settingActivity.findViewById(R.id.settingData);
            // The read sees the value put above because commit writes synchronously, so the mg/dL
            // default never applies here.
            unitView.setText(pref.getString("UnitSet", "mg/dL"));
        } else { // Unit mmol/L
            editor.putBoolean("autoUnitSet", false);
            editor.putString("UnitSet", "mmol/L");
            editor.commit();
            TextView unitView = (TextView)settingActivity.findViewById(R.id.settingData);
            unitView.setText(pref.getString("UnitSet", "mg/dL"));
        }

    }
}
