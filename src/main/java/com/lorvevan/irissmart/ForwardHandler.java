/*
 * Created inside LooperThread.run on that thread's looper, it relays only each message's what code
 * to the thread's replyHandler, dropping args, obj and data.
 */
package com.lorvevan.irissmart;

import android.os.Handler;
import android.os.Message;

class ForwardHandler extends Handler
{
    final LooperThread thread;

    /** 생성자 */
    ForwardHandler(LooperThread thread)
    {
        super();
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg)
    {
        thread.replyHandler.sendEmptyMessage(msg.what);
    }
}
