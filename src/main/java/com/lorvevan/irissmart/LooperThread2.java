package com.lorvevan.irissmart;

import android.os.Handler;
import android.os.Looper;

class LooperThread2 extends Thread {
    final MainActivity activity;
    Handler replyHandler;
    Handler looperHandler;

    LooperThread2(MainActivity activity, Handler replyHandler){
        this.activity = activity;
        this.replyHandler = replyHandler;
    }
    @Override
    public void run(){
        Looper.prepare();
        // looperHandler is assigned only here, so it stays null until run() reaches this line.
        looperHandler = new ForwardHandler2(this);
        Looper.loop();
    }
}
