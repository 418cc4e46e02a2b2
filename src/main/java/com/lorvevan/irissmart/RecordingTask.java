/*
 * Runs the activity's receive loop on this thread: the plain signal loop when regionFlag is 0, and
 * the filtered loop for any other value.
 */
package com.lorvevan.irissmart;

class RecordingTask implements Runnable {
    final MainActivity activity;

    RecordingTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.regionFlag == 0)
            activity.receiveSignalLoop();
        else
            activity.receiveFilteredLoop();
    }
}
