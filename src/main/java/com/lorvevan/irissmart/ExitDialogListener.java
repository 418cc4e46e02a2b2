/*
 * Handles the exit dialog's button by sending the activity's task to the back, clearing its cache
 * directory, and then killing the app's own process.
 */
package com.lorvevan.irissmart;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.moveTaskToBack(true);
        activity.clearCacheDir(null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
