/*
 * Has the activity play its tone once per run. It skips this if the interrupt flag is set, and the
 * check also clears that flag.
 */
package com.lorvevan.irissmart;

class PowerTask implements Runnable {
    final MainActivity activity;

    PowerTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if(!Thread.interrupted())
        {
            activity.playTone();
        }
    }
}
