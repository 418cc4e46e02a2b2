/*
 * Shows the second setup screen and attaches an InitTwoNextClickListener to its Next button. Back
 * opens a quit-confirmation dialog whose Yes button gets an InitTwoExitDialogListener and whose No
 * button just dismisses it. The class also carries a recursive helper that empties the cache
 * directory and drops WebView session cookies.
 */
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

public class InitTwoActivity extends Activity {
    
    View.OnClickListener clickListener = new InitTwoNextClickListener(this);

    /**
     * Deletes every file under the given directory, recursing into subdirectories but leaving the
     * directories themselves in place; a null argument means the app cache directory. Each call,
     * including each recursive one, first removes the WebView session cookies.
     */
    public void clearDirectory(File directory) {
        File targetDirectory = directory;
        if (targetDirectory == null)
            targetDirectory = this.getCacheDir();
        if (targetDirectory != null) {
            File[] files = targetDirectory.listFiles();
            // Any exception raised while deleting is caught and ignored, and so is the one from
            // files.length when listFiles returns null for a directory it cannot read; the rest of
            // that directory's loop is then skipped.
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
        setContentView(R.layout.activity_init_two);

        // 다음 버튼 클릭 리스너 지정
        Button mbutton = (Button) findViewById(R.id.button1);
        mbutton.setOnClickListener(clickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_init_two, menu);
        
        return true;
    }


   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            Log.d("My Tag", "KEYCODE_MENU Clicked!");
            break;
        case KeyEvent.KEYCODE_BACK:
            String app_name = getResources().getString(
                    R.string.app_name);
            String quit_alart = getResources().getString(
                    R.string.QuitAlert);
            String yes = getResources().getString(R.string.YES);
            String no = getResources().getString(R.string.NO);

            new AlertDialog.Builder(this).setTitle(app_name)
                    .setMessage(quit_alart)
                    .setPositiveButton(yes, new InitTwoExitDialogListener(this))
                    .setNegativeButton(no, null).show();
        // Back has no break, so after showing the dialog it falls into this case and reaches the
        // common return true.
        case KeyEvent.KEYCODE_HOME:
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }

        // The keys listed are consumed, so the system default for Back never runs. Other keys,
        // such as volume, keep their default handling.
        return true;
    }

}
