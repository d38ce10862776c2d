/*
 * Runs runtime permission requests for the calendar permissions and reports a single yes-or-no
 * answer to the caller. requestPermissionsFor checks current grants, stores the callback under its
 * request code, and registers this object as the current BaseActivity's result listener. It then
 * either shows an explanation dialog or asks the system directly. onRequestPermissionsResult later
 * sorts the answers, offers a settings dialog when a denied permission can no longer be requested,
 * and removes and fires the stored callback. The shared instance holds the request-code maps
 * between these two calls, so a request and its result must go through the same instance.
 */
package app.nav;

import app.core.AppContextHolder;
import app.ui.dialog.ConfirmDialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivivia.framework.base.BaseActivity;
import com.brivivia.framework.helper.ActivityHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 权限帮助类
 */
public class PermissionHelper implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * A lazily created shared instance. The maps below live on it across a request and its later
     * result.
     */
    public static PermissionHelper instance;
    public static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * Keyed by request code. A new request with the same code replaces the earlier entry.
     */
    public HashMap<Integer, String[]> requestPermissionsMap = new HashMap<>();// 存在请求码和权限数组的映射
    /**
     * Entries are removed when the result arrives, so the result path fires each stored callback
     * at most once. A repeat request with the same code before the first answer replaces the
     * pending callback.
     */
    public HashMap<Integer, ResultCallback> callbacks = new HashMap<>();// 请求码和权限请求结果回调的映射

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                instance = new PermissionHelper();
            }
        }
        return instance;
    }

    /**
     * Shows an explanation built from the denied list, with a button that opens this app's details
     * page in system settings, where the user can grant permissions by hand.
     */
    public final void showSettingsDialog(List<String> deniedPermissionList) {
        ConfirmDialog myDialog = new ConfirmDialog(
                ActivityHolder.getInstance().getCurrentActivity(), buildRationaleMessage(deniedPermissionList));
        myDialog.setTitleText("需要权限");
        myDialog.setLeftButtonText("稍后再说");
        myDialog.setPositiveButton("马上开启", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The new-task flag is needed because the intent is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", AppContextHolder.getContext().getPackageName(), null);
                intent.setData(uri);
                AppContextHolder.getContext().startActivity(intent);
            }
        });
        myDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, String[] permissions, int[] grantResults) {
        List<String> grantedPermissionList = new ArrayList<>();
        List<String> deniedPermissionList = new ArrayList<>();
        // grantResults is read at the same index as permissions, which relies on the system
        // returning arrays of equal length.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                grantedPermissionList.add(permission);
                onPermissionGranted(requestCode, permission);
            } else {
                deniedPermissionList.add(permission);
            }
        }
        if (deniedPermissionList.size() > 0) {
            for (String permission : deniedPermissionList) {
                // If shouldShowRequestPermissionRationale returns false right after a denial, the
                // system will not ask again, so only the settings page can grant the permission.
                // One such permission is enough to show the dialog once, and the dialog lists
                // every denied permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale
                        (ActivityHolder.getInstance().getCurrentActivity(), permission)) {
                    // 如果用户拒绝授权时选择了下次不再显示，则直接显示dialog
                    showSettingsDialog(deniedPermissionList);
                    break;
                }
            }
        }
        // Uses remove rather than get, so a later result with the same code finds no stale
        // callback.
        ResultCallback callback = callbacks.remove(requestCode);
        if (callback != null) {
            // 请求被中断时系统返回空数组，不算授权
            callback.onResult(grantResults.length > 0 && deniedPermissionList.size() == 0);
        }
    }

    /**
     * 请求日历权限
     */
    public void requestCalendarPermission(ResultCallback callback) {
        // Code 4 is the only request code that requestPermissionsFor maps to a permission set.
        requestPermissionsFor(4, callback);
    }

    /**
     * 请求权限处理
     *
     * @param requestCode
     * @param callback
     */
    public final void requestPermissionsFor(final int requestCode, final ResultCallback callback) {
        // Any other request code leaves the array empty. hasPermissions then returns true from its
        // empty loop, and the callback reports success at once.
        String[] requestPermissions = new String[0];
        if (requestCode == 4) {
            requestPermissions = CALENDAR_PERMISSIONS;
        }

        // When the permissions are already granted, or the device is below API 23, the call
        // completes synchronously and never touches the activity.
        if (hasPermissions(requestPermissions)) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // 记录请求码和权限数组的映射，用于识别授权结果
                requestPermissionsMap.put(requestCode, requestPermissions);
                callbacks.put(requestCode, callback);
                // The cast requires the current activity to be a BaseActivity, which accepts this
                // helper through setOnRequestPermissionsResultCallback.
                final BaseActivity currentActivity =
                        (BaseActivity) ActivityHolder.getInstance().getCurrentActivity();
                // 将统一处理请求结果的接口设置为监听器
                currentActivity.setOnRequestPermissionsResultCallback(this);

                // 判断是否需要向用户解释为何需要这些权限
                boolean shouldRationale = false;
                // A single permission that needs an explanation is enough to show the dialog for
                // the whole set.
                for (String permission : requestPermissions) {
                    boolean rationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(ActivityHolder.getInstance()
                                    .getCurrentActivity(), permission);
                    if (rationale) {
                        shouldRationale = true;
                        break;
                    }
                }
                if (shouldRationale) {
                    // 向用户解释为何需要这些权限
                    if (requestCode == 4) {
                        ConfirmDialog myDialog = new ConfirmDialog(
                                currentActivity, buildRationaleMessage(Arrays.asList(requestPermissions)));
                        myDialog.setTitleText("需要权限");
                        myDialog.setMessageGravity(Gravity.LEFT);
                        // Choosing to postpone reports false to the callback directly, without
                        // asking the system.
                        myDialog.setNegativeButton("稍后处理", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }
                        });
                        // The listener needs an effectively final copy, because requestPermissions
                        // is reassigned above.
                        final String[] dialogPermissions = requestPermissions;
                        myDialog.setPositiveButton("马上开启", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(currentActivity,
                                        dialogPermissions,
                                        requestCode);
                            }
                        });
                        myDialog.show();
                    }
                } else {
                    // 直接请求版这些权限
                    ActivityCompat.requestPermissions(currentActivity, requestPermissions, requestCode);
                }
            }
        }
    }


    /**
     * 根据申请的权限回调来区分权限
     *
     * @param requestCode 请求码
     * @param permission  具体权限
     */
    public final void onPermissionGranted(int requestCode, String permission) {
        if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        }
    }

    /**
     * 构建申请权限解释说明
     *
     * @param deniedPermissionList 权限列表
     * @return 说明
     */
    public final String buildRationaleMessage(List<String> deniedPermissionList) {
        // Expects at least one entry, since an empty list reaches the else branch and its get(0).
        // With two entries, the text is the header, then "1、" and the first description, a
        // newline, then "2、" and the second description, with no trailing newline.
        int permissionSize = deniedPermissionList.size();
        if (permissionSize > 1) {
            StringBuilder rationaleMessage = new StringBuilder();
            rationaleMessage.append("使用此功能需要以下权限:\n");
            for (int i = 0; i < deniedPermissionList.size(); i++) {
                String deniedPermission = deniedPermissionList.get(i);
                rationaleMessage.append((i + 1) + "、" + getPermissionDescription(deniedPermission));
                // 每个申请权限加换行符
                if (i < (deniedPermissionList.size() - 1)) {
                    rationaleMessage.append("\n");
                }
            }
            return rationaleMessage.toString();
        } else {
            return "使用此功能需开启" + getPermissionDescription(deniedPermissionList.get(0)) + "权限!";
        }
    }

    /**
     * 获取权限对应的描述（用于提示用户为何需要这些权限）
     *
     * @param permission 权限
     * @return 对应的描述
     */
    public final String getPermissionDescription(String permission) {
        // Permissions other than the two calendar ones map to an empty description.
        String permissionDesc = "";
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
                permissionDesc = "获取日历信息";
                break;
            case Manifest.permission.WRITE_CALENDAR:
                permissionDesc = "访问和设置日历行程事件";
                break;
        }
        return permissionDesc;
    }

    /**
     * 判断是否有某权限
     */
    public static boolean hasPermissions(String... permissions) {
        // Below API 23, permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Stops at the first missing permission. True is returned only when all of them are
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限请求结果回调
     */
    public interface ResultCallback {
        /**
         * result is true when every requested permission is held. It is false on any denial, on an
         * interrupted request that returns empty arrays, or when the user postpones in the
         * explanation dialog.
         */
        void onResult(boolean result);
    }
}
