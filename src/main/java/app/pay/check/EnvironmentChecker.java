/*
 * Checks whether the host app and device can take a payment: that the manifest requests the
 * required permissions, whether the WeChat and QQ apps are installed, whether the caller is on the
 * main thread, and whether the optional UnionPay, QQ wap and Baidu classes are present.
 * isChannelAvailable runs the three class probes, clears the matching enable flags in the shared
 * PayConfig singleton, and decides whether a requested channel can be used. getInstance hands out
 * one instance held in a nested holder class.
 */
package app.pay.check;

import app.pay.config.PayConfig;
import app.pay.enums.PayChannel;
import sdk.log.Logger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ipaynow.plugin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentChecker {
    /**
     * Filled by the constructor; public and mutable, so a check uses whatever the list holds when
     * it runs.
     */
    public ArrayList<String> requiredPermissions = new ArrayList<String>();
    /**
     * INSTANCE is built when this holder class is first initialized, which happens on the first
     * getInstance call; the constructor stays public, so other instances can still be created.
     */
    public static class InstanceHolder {
        public static final EnvironmentChecker INSTANCE = new EnvironmentChecker();

        public static EnvironmentChecker getInstance() {
            return INSTANCE;
        }
    }

    public static EnvironmentChecker getInstance() {
        return InstanceHolder.getInstance();
    }

    public EnvironmentChecker() {
        requiredPermissions.add("android.permission.INTERNET");
        requiredPermissions.add("android.permission.ACCESS_NETWORK_STATE");
        requiredPermissions.add("android.permission.ACCESS_WIFI_STATE");
    }

    /**
     * Counts how many required permissions appear in the manifest's requested list, matching
     * case-insensitively; the break counts each required entry at most once. For example, with the
     * three defaults and a manifest requesting only INTERNET and ACCESS_NETWORK_STATE, the count
     * is 2, not 3, so the result is false.
     */
    public boolean hasRequiredPermissions(Context context) {
        try {
            PackageInfo pm = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = pm.requestedPermissions;
            int checkResult = 0;
            for (String requiredPermission : requiredPermissions) {
                for (String existPermission : permissions) {
                    if (existPermission.equalsIgnoreCase(requiredPermission)) {
                        checkResult += 1;
                        break;
                    }
                }
            }
            if (checkResult == requiredPermissions.size()) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            Logger.e(ex.getMessage());
            return false;
        }
    }

    /**
     * An absent package makes getPackageInfo throw NameNotFoundException, which gives false; the
     * result is true only when a PackageInfo comes back.
     */
    public boolean isWechatInstalled(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.tencent.mm", PackageManager.GET_SIGNATURES);
            if (info == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException nameEx) {
            return false;
        }
        return true;
    }

    /**
     * Walks the whole installed-package list, comparing names case-insensitively, and stops at the
     * first match.
     */
    public boolean isQqInstalled(Context context) {
        boolean bInstalled = false;
        List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
        int iCount = pkgList.size();
        for (int x = 0; x < iCount; x++) {
            String pn = pkgList.get(x).packageName;
            if (pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                bInstalled = true;
                Logger.d("已安装QQ客户端");
                break;
            }
        }
        return bInstalled;
    }

    /**
     * On a thread with no looper, myLooper returns null, so the result is false.
     */
    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    
    /**
     * Each probe below loads one class by name; a ClassNotFoundException means that SDK is not
     * bundled.
     */
    public final boolean isUnionPayAvailable() {
        try {
            Class.forName("com.unionpay.UPPayAssistEx");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    public final boolean isQqWapPayAvailable() {
        try {
            Class.forName("com.ipaynow.plugin.inner_plugin.qqwp.activity.QQWapPayActivity");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    public final boolean isBaiduPayAvailable() {
        try {
            Class.forName("com.baidu.paysdk.api.BaiduPay");
        } catch (ClassNotFoundException e1) {
            return false;
        }
        return true;
    }
    
    /**
     * For example, with payChannel "50" and no Baidu class, the Baidu flag is cleared and the
     * result is false. A missing UnionPay class with the same channel clears only its own flag and
     * leaves the result true.
     */
    public boolean isChannelAvailable(String payChannel) {
        boolean isAvailable = true;
        PayConfig config = PayConfig.getInstance();
        boolean isApptoapp = StringUtils.isBlank(payChannel);

        boolean isReady = isBaiduPayAvailable();
        if (!isReady) {
            // Flags are only ever switched off here, never back on.
            config.setBaiduPayEnabled(false);
            if (StringUtils.isEquals(PayChannel.BAIDU_PAY.getCode(), payChannel)) {
                isAvailable = false;
            }
        }
    
        isReady = isQqWapPayAvailable();
        if (!isReady) {
            config.setQqPayEnabled(false);
            if (StringUtils.isEquals(PayChannel.QQ_PAY.getCode(), payChannel)) {
                isAvailable = false;
            }
        }

        isReady = isUnionPayAvailable();
        if (!isReady) {
            config.setUnionPayEnabled(false);
            if (StringUtils.isEquals(PayChannel.UPMP.getCode(), payChannel)) {
                isAvailable = false;
            }
        }
        
        // 未指定渠道时不做限制
        if (isApptoapp) {
            isAvailable = true;
        }
        return isAvailable;
    }
}
