/*
 * Records the tapped choice in Setting.defaultIndex; UnitConfirmListener reads it on confirm as 0
 * for auto, 1 for mg/dL and any other for mmol/L.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;

class UnitChoiceListener implements DialogInterface.OnClickListener
{
    final Setting settingActivity;

    /** 생성자 */
    UnitChoiceListener(Setting activity)
    {
        settingActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        settingActivity.defaultIndex = which;
    }
}
