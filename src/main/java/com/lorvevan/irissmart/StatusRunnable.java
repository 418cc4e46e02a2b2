package com.lorvevan.irissmart;

class StatusRunnable implements Runnable {
    final MainActivity activity;

    StatusRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // regionFlag 0 selects the plain receive loop. Any other value selects the filtered loop.
        if (activity.regionFlag == 0)
            activity.receiveSignalLoop();
        else
            activity.receiveFilteredLoop();
    }
}
