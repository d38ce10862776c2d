/*
 * Hands an apk to the system installer by starting an ACTION_VIEW intent with the apk MIME type.
 */
package com.brivivia.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 应用包工具
 */
public class PackageUtil {

    /**
     * 调起系统安装界面安装apk
     *
     * @param context 上下文
     * @param apkPath apk路径
     */
    public static void installNormal(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(apkPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7起不能把file Uri交给其他应用,改用FileProvider的content Uri并授予读权限
            uri = FileProvider.getUriForFile(context, "com.brivivia.sdk.fileprovider", new File(apkPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the call work from a non-activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
