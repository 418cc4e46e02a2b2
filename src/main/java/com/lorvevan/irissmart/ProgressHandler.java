/*
 * Sets BloodInActivity's progressBar to the int stored under "total" in each message's data
 * Bundle; a missing key sets 0.
 */
package com.lorvevan.irissmart;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler
{
    final BloodInActivity activity;

    ProgressHandler(BloodInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int total = msg.getData().getInt("total");
        activity.progressBar.setProgress(total);
    }
}
