/*
 * Relays each message's what code to the owning status thread's replyHandler as an empty message;
 * arg and obj fields are dropped.
 */
package com.lorvevan.irissmart;

import android.os.Handler;
import android.os.Message;

class StatusForwardHandler extends Handler {
    final StatusThread owner;

    StatusForwardHandler(StatusThread owner)    {
        this.owner = owner;
    }
    @Override
    public void handleMessage (Message msg) {
        owner.replyHandler.sendEmptyMessage(msg.what);
    }
}
