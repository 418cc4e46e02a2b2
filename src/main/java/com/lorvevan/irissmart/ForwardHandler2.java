package com.lorvevan.irissmart;

import android.os.Handler;
import android.os.Message;

class ForwardHandler2 extends Handler {
    final LooperThread2 owner;

    ForwardHandler2(LooperThread2 owner)    {
        this.owner = owner;
    }
    @Override
    public void handleMessage (Message msg) {
        // Only what is forwarded, and it is sent without delay. arg1, arg2 and obj are dropped.
        owner.replyHandler.sendEmptyMessage(msg.what);
    }
}
