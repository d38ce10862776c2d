package com.brivivia.sdk.permission;

/**
 * 权限申请结果监听
 */
public interface OnPermissionListener {

    /**
     * 权限全部授予
     */
    void onPermissionGranted();

    /**
     * 有权限被拒绝
     */
    void onPermissionDenied();
}
