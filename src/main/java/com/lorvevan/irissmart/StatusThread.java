/*
 * Runs a looper on its own thread, whose handler forwards message codes to replyHandler.
 * looperHandler stays null until run has prepared the looper, so senders must wait until the
 * thread has started.
 */
package com.lorvevan.irissmart;

import android.os.Handler;
import android.os.Looper;

class StatusThread extends Thread {
    final MainActivity activity;
    Handler replyHandler;
    Handler looperHandler;

    StatusThread(MainActivity activity, Handler replyHandler){
        this.activity = activity;
        this.replyHandler = replyHandler;
    }
    @Override
    public void run(){
        Looper.prepare();
        looperHandler = new StatusForwardHandler(this);
        Looper.loop();
    }
}
