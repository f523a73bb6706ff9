package com.belrofen.components.widget.floatWindow.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.belrofen.R;

/**
 * Checks and requests the overlay ("draw over other apps") permission the floating call window
 * needs.
 */
public class FloatPermissionManager {
    private static FloatPermissionManager instance;

    public interface OnClickSelect {
        void select(boolean isOpen);
    }

    public static synchronized FloatPermissionManager getInstance() {
        if (instance == null) {
            instance = new FloatPermissionManager();
        }
        return instance;
    }

    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Asks the user whether to open the permission settings; the answer goes to onClickSelect.
     * A toast-only caller (isAutoToast) is not asked.
     */
    public void applyFloatWindow(final Context context, boolean isAutoToast, final OnClickSelect onClickSelect) {
        if (isAutoToast) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.NotificationBarManager__no_float_permisssion)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        floatPermissionApply(context);
                        onClickSelect.select(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickSelect.select(false);
                    }
                })
                .show();
    }

    /**
     * Opens the system screen where the user grants the overlay permission to this app.
     */
    public void floatPermissionApply(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
