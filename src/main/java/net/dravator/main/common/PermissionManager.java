/*
 * Checks and requests Android runtime permissions for a host activity or fragment, configured
 * through Builder, with the permission, memo and request code arrays kept parallel by index.
 * havePermissons reports whether all are granted. requestPermissons requests only the first
 * ungranted one, first showing an explanation dialog when the system says a rationale is due. The
 * outcome arrives in the host's onRequestPermissionsResult, and calling requestPermissons again
 * moves on to the next ungranted permission.
 */
package net.dravator.main.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * 先检测是否已经有耕作权限，若有，不处理；若无，先给出请求如果允许，就去申请权限，不允许就不处理。 使用方法（只需两步）： 1.
 * 将权限管理对象初始化并设置各种所需参数 ************************************* 若是Activity
 * PermissionManager requestPms = new PermissionManager .Builder(this)
 * .setActivity(this) .setPermissions(new String[]{Manifest.permission.CAMERA}).
 * setRequestCodes(new int[]{MY_PERMISSIONS_REQUEST_CAMERA})
 * .setPmsRationaleDigTitle("授权管理").setPmsRationaleDigFuncationMemos(new
 * String[]{"用于后期拍照调用相机拍照操作"})
 * .setPmsRationaleDigActiveTxt("允许").setPmsRationaleDigNegativeTxt("不允许")
 * .create(); ************************************* 若是Fragment
 * PermissionManager requestPms = new PermissionManager .Builder(this)
 * .setFragment(this) .setPermissions(new String[]{Manifest.permission.CAMERA}).
 * setRequestCodes(new int[]{MY_PERMISSIONS_REQUEST_CAMERA})
 * .setPmsRationaleDigTitle("授权管理").setPmsRationaleDigFuncationMemos(new
 * String[]{"用于后期拍照调用相机拍照操作"})
 * .setPmsRationaleDigActiveTxt("允许").setPmsRationaleDigNegativeTxt("不允许")
 * .create();
 * ************************************* 2.在需要获取权限的地方进行权限获取，如下：
 * if(null!=requestPms){ if(!requestPms.havePermissons())
 * requestPms.requestPermissons(); }
 */

public class PermissionManager {

    /**
     * At most one of activity and fragment is set, since each Builder setter clears the other;
     * requestPermission checks the activity first.
     */
    private AppCompatActivity activity = null;
    private Fragment fragment = null;

    //权限数组
    private String[] permissions;
    //每个权限对应的请求码
    private int[] requestCodes;
    //权限解释弹出框dialog标题
    private String pmsRationaleDigTitle;
    //各权限对应的功能解释文字
    private String[] pmsRationaleDigFuncationMemos;
    //权限解释弹出框dialog允许按钮文字
    private String pmsRationaleDigActiveTxt;
    //权限解释弹出框dialog不允许按钮文字
    private String pmsRationaleDigNegativeTxt;

    /**
     * The Builder constructor's context, used for the grant checks and to build dialogs, separate
     * from the host.
     */
    private Context context;

    private PermissionManager(Builder _builder) {
        context = _builder.context;
        this.permissions = _builder.permissions;
        this.pmsRationaleDigTitle = _builder.pmsRationaleDigTitle;
        this.pmsRationaleDigFuncationMemos = _builder.pmsRationaleDigFuncationMemos;
        this.pmsRationaleDigActiveTxt = _builder.pmsRationaleDigActiveTxt;
        this.pmsRationaleDigNegativeTxt = _builder.pmsRationaleDigNegativeTxt;
        this.requestCodes = _builder.requestCodes;

        this.activity = _builder.activity;
        this.fragment = _builder.fragment;

    }

    /**
     * 检查是否有耕作权限
     *
     * @return
     */
    public boolean havePermissons() {
        // Having no configured permissions yields false rather than true; otherwise the first
        // denied permission returns false at once.
        boolean result = false;
        if (null != this.permissions && this.permissions.length != 0) {
            for (String _permission : permissions) {
                boolean grant = ActivityCompat.checkSelfPermission(context, _permission) == PackageManager.PERMISSION_GRANTED;
                if (!grant) {
                    return result;
                }
            }
            return true;
        } else return result;
    }

    /**
     * 读取权限管理对象的里的权限集合，已授予的权限不重复申请
     */
    public void requestPermissons() {
        // Does nothing unless all three arrays are non-empty; memos and request codes must be at
        // least as long as permissions, or the indexing below overflows.
        if (null != this.permissions && this.permissions.length != 0
                && null != this.pmsRationaleDigFuncationMemos && this.pmsRationaleDigFuncationMemos.length != 0
                && null != this.requestCodes && this.requestCodes.length != 0
                ) {
            for (int i = 0; i < this.permissions.length; i++) {
                boolean grant = ActivityCompat.checkSelfPermission(context, this.permissions[i]) == PackageManager.PERMISSION_GRANTED;
                if (!grant) {
                    requestPermission(this.permissions[i], this.pmsRationaleDigFuncationMemos[i], this.requestCodes[i]);
                    // Stops after one request per call. For example, with permissions [CAMERA,
                    // RECORD_AUDIO] and camera already granted, only RECORD_AUDIO is requested,
                    // using memos[1] and requestCodes[1].
                    break;
                }
            }
        }
    }

    /**
     * 申请单个权限；需要解释时先弹出说明框，用户允许后再申请。
     * 结果由 Activity/Fragment 的 onRequestPermissionsResult() 回调处理
     */
    private void requestPermission(final String permission, String permissionDigMemo, final int requestCode) {
        if (null != this.activity) {
            // True when the user has denied this permission before without choosing never to be
            // asked again, so the memo is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(this.pmsRationaleDigTitle);
                builder.setMessage(permissionDigMemo);
                builder.setPositiveButton(this.pmsRationaleDigActiveTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Because the request is made only from the positive button, the system
                        // prompt never appears when the user declines the explanation.
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                    }
                });
                builder.setNegativeButton(this.pmsRationaleDigNegativeTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining sends no request, so no onRequestPermissionsResult callback
                        // follows.
                        dialog.dismiss();
                        return;
                    }
                });
                builder.create().show();
            } else {
                // With no rationale due, the system prompt opens straight away; if the user chose
                // never to be asked again, the system answers as denied without a prompt.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(this.pmsRationaleDigTitle);
                builder.setMessage(permissionDigMemo);
                builder.setPositiveButton(this.pmsRationaleDigActiveTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != activity) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                fragment.requestPermissions(new String[]{permission}, requestCode);
                        }
                    }
                });
                builder.setNegativeButton(this.pmsRationaleDigNegativeTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });
                builder.create().show();
            } else {
                // Without a rationale, the system prompt is shown directly and the result goes to
                // the fragment's onRequestPermissionsResult.
                fragment.requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }

    /**
     * Collects settings for PermissionManager; the dialog title and button texts have defaults,
     * while the host, permissions, memos and codes must be set before requesting.
     */
    public static class Builder {
        private AppCompatActivity activity = null;
        private Fragment fragment = null;

        //权限数组
        private String[] permissions;
        //每个权限对应的请求码
        private int[] requestCodes;
        //权限解释弹出框dialog标题
        private String pmsRationaleDigTitle;
        //各权限对应的功能解释文字
        private String[] pmsRationaleDigFuncationMemos;
        //权限解释弹出框dialog允许按钮文字
        private String pmsRationaleDigActiveTxt;
        //权限解释弹出框dialog不允许按钮文字
        private String pmsRationaleDigNegativeTxt;

        private Context context;

        public Builder(Context _context) {
            this.context = _context;
            // These defaults hold unless overridden; memos have no default, so requestPermissons
            // does nothing until they are set.
            this.pmsRationaleDigTitle = "授权管理";
            this.pmsRationaleDigActiveTxt = "允许";
            this.pmsRationaleDigNegativeTxt = "禁止";
        }

        /**
         * Choosing a host clears the other, so whichever of setActivity and setFragment is called
         * last wins.
         */
        public Builder setActivity(AppCompatActivity _activity) {
            this.activity = _activity;
            this.fragment = null;

            return this;
        }

        public Builder setFragment(Fragment _fragment) {
            this.activity = null;
            this.fragment = _fragment;

            return this;
        }

        /**
         * Stores the caller's array itself; arrays are not copied here or in create, so later
         * changes to the array reach the manager.
         */
        public Builder setPermissions(String[] _permissions) {
            this.permissions = _permissions;
            return this;
        }

        public Builder setRequestCodes(int[] _requestCodes) {
            this.requestCodes = _requestCodes;
            return this;
        }

        public Builder setPmsRationaleDigTitle(String _pmsRationaleDigTitle) {
            this.pmsRationaleDigTitle = _pmsRationaleDigTitle;

            return this;
        }

        public Builder setPmsRationaleDigFuncationMemos(String[] _pmsRationaleDigFuncationMemos) {
            this.pmsRationaleDigFuncationMemos = _pmsRationaleDigFuncationMemos;

            return this;
        }

        public Builder setPmsRationaleDigActiveTxt(String _pmsRationaleDigActiveTxt) {
            this.pmsRationaleDigActiveTxt = _pmsRationaleDigActiveTxt;

            return this;
        }

        public Builder setPmsRationaleDigNegativeTxt(String _pmsRationaleDigNegativeTxt) {
            this.pmsRationaleDigNegativeTxt = _pmsRationaleDigNegativeTxt;

            return this;
        }

        /**
         * Copies the builder's current fields, so later setter calls on the builder do not change
         * a manager already created, apart from the shared arrays.
         */
        public PermissionManager create() {
            final PermissionManager mgr =
                    new PermissionManager(this);

            return mgr;
        }
    }
}
