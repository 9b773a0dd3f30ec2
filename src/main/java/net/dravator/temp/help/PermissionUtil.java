/*
 * Requests and checks Android runtime permissions through the wrapped Activity. Below API 23 a
 * request does nothing and every check returns true, since permissions there are granted at
 * install time.
 */
package net.dravator.temp.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Button;
import android.widget.TextView;

/**
 * Silences lint about the API 23 calls below, each of which sits behind an SDK_INT check.
 */
@SuppressLint("NewApi")
public class PermissionUtil {

    private Activity activity;

    public PermissionUtil(Activity mActivity) {
        activity = mActivity;
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode, false, null);
    }

    public void requestPermissions(final String[] permissions, int requestCode, boolean isShowDialog, String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The outcome arrives in the activity's onRequestPermissionsResult with this
            // requestCode.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private TextView tvTitle, tvContent;
    private Button btnSure, btnCancel;
}
