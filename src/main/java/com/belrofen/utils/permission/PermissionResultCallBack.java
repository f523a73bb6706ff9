package com.belrofen.utils.permission;

/**
 * Outcome of an EasyPermission request, implemented by the requesting activity.
 */
public interface PermissionResultCallBack {

    void onBasicPermissionSuccess();

    /**
     * Denied; asking again may still show the system dialog.
     */
    void onBasicPermissionFailed();

    /**
     * Denied with "don't ask again": only the app's settings page can grant it now.
     */
    void onBasicPermissionFailedNeedRational();
}
