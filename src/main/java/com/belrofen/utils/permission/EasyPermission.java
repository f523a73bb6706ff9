package com.belrofen.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime-permission request for an activity that implements PermissionResultCallBack:
 * with(activity).code(c).permissions(p).request(), and the activity passes its
 * onRequestPermissionsResult on to handleResult.
 */
public class EasyPermission {

    private final Activity activity;
    private int code;
    private String[] permissions = new String[0];

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission code(int code) {
        this.code = code;
        return this;
    }

    public EasyPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Reports success at once when everything is already granted; otherwise asks the system.
     */
    public void request() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, code);
                return;
            }
        }
        ((PermissionResultCallBack) activity).onBasicPermissionSuccess();
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultCallBack callBack = (PermissionResultCallBack) activity;
        boolean rationale = true;
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                rationale &= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (!denied) {
            callBack.onBasicPermissionSuccess();
        } else if (rationale) {
            callBack.onBasicPermissionFailed();
        } else {
            callBack.onBasicPermissionFailedNeedRational();
        }
    }
}
