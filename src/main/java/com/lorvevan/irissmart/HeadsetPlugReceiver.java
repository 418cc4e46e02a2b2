/*
 * Starts or stops the activity's tone and recording work when the headset jack changes, going by
 * the plug intent's state extra. Plugging in enables tone output and recording and opens dialog 0.
 * Unplugging stops both, closes any progress dialog and, when resumeFlag is nonzero, brings the
 * existing MainActivity back to the front.
 */
package com.lorvevan.irissmart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public HeadsetPlugReceiver(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)){

            // A missing state extra gives -1, which takes the unplug branch below.
            int mHeadSetPlugState = intent.getIntExtra("state", -1);
            Log.d("My Tag","ACTION_HEADSET_PLUG : "+mHeadSetPlugState);
            // 0은 이어폰이 제거되었을때 , 1은 등록되었을때
            if(mHeadSetPlugState == 1) {
                // stopTone is cleared before the threads start, so the tone handler's final check
                // lets audio out.
                activity.stopTone = false;
                activity.recording = true;
                activity.startPowerThread();
                activity.startRecording();
                activity.onCreateDialog(0);

            }
            else if (mHeadSetPlugState != 2) {
                // This branch runs for every state other than 1 and 2, so state 2 changes nothing.
                activity.stopTone = true;
                activity.recording = false;
                activity.stopPowerThread();
                activity.stopRecording();
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // CLEAR_TOP with SINGLE_TOP finishes the screens above the running MainActivity
                // and hands this intent to that instance rather than creating a new one.
                if(activity.resumeFlag != 0) {
                    Intent mainIntent = new Intent(activity, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(mainIntent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        }
    }
}
