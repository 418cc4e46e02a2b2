/*
 * Finishes the SplashActivity on any message it receives, ignoring the message's contents, so the
 * sender sets the timing by when it posts.
 */
package com.lorvevan.irissmart;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler
{
    final SplashActivity activity;

    /** 생성자 */
    FinishHandler(SplashActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.finish();
    }
}
