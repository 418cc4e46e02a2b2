package com.lorvevan.irissmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;

import java.io.File;

public class InitOneActivity extends Activity {

    View.OnClickListener clickListener = new InitOneClickListener(this);

    /**
     * Empties the directory recursively, or the cache directory when null. Subdirectories are
     * emptied but not removed. Session cookies are cleared on every call, including each recursive
     * one. Any exception, such as listFiles returning null, ends the call silently and leaves the
     * remaining files.
     */
    public void clearDirectory(File directory) {
        File targetDirectory = directory;
        if (targetDirectory == null)
            targetDirectory = this.getCacheDir();
        if (targetDirectory != null) {
            File[] files = targetDirectory.listFiles();
            try {
                CookieManager.getInstance().removeSessionCookie();

                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        clearDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 액티비티 초기 설정 화면 지정
        setContentView(R.layout.activity_init_one);

        // 다음버튼 클릭 리스너 지정
        Button mbutton = (Button) findViewById(R.id.button1);
        mbutton.setOnClickListener(clickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_init_one, menu);

        return true;
    }

    @Override
    public void onDestroy() {

        Log.d("My Tag", "onDestroy");
        super.onDestroy();
        // Clearing must come before killProcess, which ends the whole app process rather than only
        // this activity. The process stays while the app goes on: a configuration change
        // recreates the activity, and the list below it stays when the profile's Next clears the
        // setup screens.
        clearDirectory(null);
        if (isTaskRoot() && !isChangingConfigurations())
            android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            Log.d("My Tag", "KEYCODE_MENU Clicked!");
            break;
        // Back only opens a confirmation dialog. Leaving is up to InitOneExitDialogListener.
        case KeyEvent.KEYCODE_BACK:
            String app_name = getResources().getString(
                    R.string.app_name);
            String quit_alart = getResources().getString(
                    R.string.QuitAlert);
            String yes = getResources().getString(R.string.YES);
            String no = getResources().getString(R.string.NO);
            new AlertDialog.Builder(this)
                    .setTitle(app_name)
                    .setMessage(quit_alart)
                    .setPositiveButton(yes, new InitOneExitDialogListener(this))
                    .setNegativeButton(no, null).show();
            break;
        case KeyEvent.KEYCODE_HOME:
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }

        // Returning true consumes these keys, so the default Back handling never finishes this
        // activity. Other keys, such as volume, keep their default handling.
        return true;
    }
}
