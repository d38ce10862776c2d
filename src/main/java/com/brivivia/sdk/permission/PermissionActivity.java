/*
 * Runs Android runtime permission requests through a transparent helper activity and reports the
 * outcome to a listener. The static checkAndRequestPermissions stores the permissions, force flag
 * and listener in static fields, then starts this activity only if something is still missing. The
 * Intent carries no data, so the instance reads those fields back. onCreate asks for the missing
 * permissions, and onRequestPermissionsResult either reports granted or denied, or, in forced
 * mode, shows a toast and asks again after a delay through the handler. After the listener is
 * notified, the permissions and listener fields are set to null.
 */
package com.brivivia.sdk.permission;

import app.device.DeviceUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request code checked in onRequestPermissionsResult; a result with any other code is treated
     * as not all granted.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x10;
    /**
     * Static because the launching Intent carries nothing; null means no request is pending, which
     * requestPermissions uses to detect a recreated process.
     */
    private static String[] sPermissions;
    private static boolean sIsForce;
    private static OnPermissionListener sOnPermissionListener;

    /**
     * Bound to the main looper; any message re-runs requestPermissions, which is how forced mode
     * retries after its delay.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            requestPermissions();
        }
    };

    /**
     * 检测并申请权限
     *
     * @param activity           上下文
     * @param permissions        申请的权限列表
     * @param isForce            是否强制申请
     * @param permissionListener 权限监听
     */
    public static void checkAndRequestPermissions(Activity activity, String[] permissions, boolean isForce, OnPermissionListener permissionListener) {
        // Returns with no callback at all, so a caller passing null gets neither granted nor
        // denied.
        if (activity == null || permissions == null || permissionListener == null) {
            return;
        }
        int targetSdkVersion = DeviceUtil.getPackageInfo(activity).applicationInfo.targetSdkVersion;
        // Android 6.0 以下，不用动态申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || targetSdkVersion < Build.VERSION_CODES.M) {
            permissionListener.onPermissionGranted();
            return;
        }
        // Stored before the activity starts so its onCreate can read them; a second call
        // overwrites any request still in progress.
        sPermissions = permissions;
        sIsForce = isForce;
        sOnPermissionListener = permissionListener;
        if (getNotGrantedPermissions(activity, permissions).size() > 0) {
            Intent intent = new Intent(activity, PermissionActivity.class);
            activity.startActivity(intent);
        } else {
            sOnPermissionListener.onPermissionGranted();
        }
    }

    /**
     * 获取未授权的权限列表
     */
    public static List<String> getNotGrantedPermissions(Context context, String... permissions) {
        // Keeps input order and duplicates; an empty array gives an empty list.
        List<String> notGrantedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(permission);
            }
        }
        return notGrantedPermissions;
    }

    private void requestPermissions() {
        // Static fields reset when the process is recreated, so the activity just closes without
        // calling any listener.
        if (sPermissions == null) {
            // 进程被回收后重建，已无待申请的权限
            finish();
            return;
        }
        // Rechecked on every attempt, so permissions granted in the meantime are not requested
        // again.
        List<String> notGrantedPermissions = getNotGrantedPermissions(this, sPermissions);
        if (notGrantedPermissions.size() > 0) {
            String[] tempArray = new String[notGrantedPermissions.size()];
            notGrantedPermissions.toArray(tempArray);
            ActivityCompat.requestPermissions(this, tempArray, REQUEST_PERMISSION_CODE);
        } else {
            sOnPermissionListener.onPermissionGranted();
            sPermissions = null;
            sOnPermissionListener = null;
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 动态申请权限
        requestPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending forced retry so requestPermissions does not run after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays false for a foreign request code; with a matching code and an empty grantResults
        // array the loop never runs and it stays true. For [GRANTED, DENIED] it becomes false at
        // the second entry.
        boolean isAllGranted = false;
        if (requestCode == REQUEST_PERMISSION_CODE) {
            isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
        }
        if (isAllGranted) {
            sOnPermissionListener.onPermissionGranted();
            sPermissions = null;
            sOnPermissionListener = null;
            finish();
        } else {
            if (sIsForce) {
                // Forced mode never reports denial: after 3000 ms the handler asks again for
                // whatever is still missing, repeating until all are granted.
                Toast.makeText(this, "应用缺少必要的权限，需要您再次授权", Toast.LENGTH_LONG).show();
                mHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                // Non-forced mode ends after one refusal, reporting denied and clearing the
                // pending request.
                sOnPermissionListener.onPermissionDenied();
                sPermissions = null;
                sOnPermissionListener = null;
                finish();
            }
        }
    }
}
