package com.lorvevan.irissmart;

import android.os.Handler;
import android.os.Looper;

/**
 * looperHandler stays null until run() has prepared the Looper. Posting before that fails. The
 * loop runs until the Looper quits.
 */
class LooperThread extends Thread
{
    final MainActivity mainActivity;
    /** Thread에서 메시지 핸들링을 할 핸들 */

    Handler looperHandler;
    /** 메시지 전달을 위한 MainHandler */

    Handler replyHandler;


    /** 생성자 */
    LooperThread(MainActivity activity, Handler handler)
    {
        super();
        mainActivity = activity;
        replyHandler = handler;
    }

    /** 핸들러 생성 및 루프 실행 */
    public void run()
    {
        Looper.prepare();
        looperHandler = new ForwardHandler(this);
        Looper.loop();
    }

}
