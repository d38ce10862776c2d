/*
 * Pays by handing the order to a separate plugin app. startPay reads the plugin package, download
 * URL and version from the order's pay data. If the plugin is installed it launches it; otherwise
 * it downloads and installs it and reports the pay as closed. The plugin answers by broadcast,
 * which ResultReceiver passes to the waiting presenter through the static sInstance and then
 * clears. As a result, only the most recently created presenter receives results, and it receives
 * at most one.
 */
package com.brivivia.sdk.common.pay.presenter;

import app.device.AppHelper;
import app.device.DeviceUtil;
import app.device.PathConfig;
import app.lib.base.common.download.DownloadQueue;
import app.nav.InstallHelper;
import app.pay.presenter.PayPresenter;
import app.api.request.PayOrderRequest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.brivivia.framework.debug.LogUtil;
import com.brivivia.framework.download.core.DownloadFile;
import com.brivivia.framework.download.core.IProgressListener;
import com.brivivia.framework.utils.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：微信支付插件
 */
public class WeiXinPluginPresenter extends PayPresenter<PayPresenter.PayView> {

    public static class PayPluginConstants {
        /**
         * Extra key for the pay data, plus the two actions chosen by pay type in launchPlugin.
         */
        public static String EXTRA_PAYINFO = "payinfo";
        public static String ACTION_WX_PAY = "paytype.wx";
        public static String ACTION_MINIPROGRAM_PAY = "paytype.wx.ipaynow.miniprogram";
    }

    public WeiXinPluginPresenter(PayView payView, Activity activity, PayOrderRequest payOrder) {
        super(payView, activity, payOrder);
        // Stored statically so ResultReceiver, which the system creates without any reference to
        // this object, can reach it; a newer presenter replaces an older one.
        sInstance = this;
    }

    @Override
    public void startPay() {
        mView.showLoading();
        String jsonData = payOrder.getPayData();
        String orderId = payOrder.getOrderId();
        final int payType = payOrder.getPayType();
        LogUtil.d("weixin plugin pay payData=" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // optString and optInt return "" and 0 for missing keys, so a missing plugurl leads to
            // the "支付失败" branch when the plugin is not installed.
            final String plugPackage = jsonObject.optString("plugpackage");
            final String plugUrl = jsonObject.optString("plugurl");
            int pluginVersion = jsonObject.optInt("plugcode");
            boolean isInstall = DeviceUtil.isPackageInstalledWithVersion(plugPackage, pluginVersion);
            if (isInstall) {
                launchPlugin(plugPackage, payType, jsonData);
            } else {
                if (TextUtils.isEmpty(plugUrl)) {
                    mView.onPayFailed("支付失败");
                    return;
                }
                // The APK is saved in PathConfig.pluginDir under the file name taken from the URL,
                // and the install step reads that same path.
                final String fileName = FileUtil.getFileName(plugUrl);
                DownloadQueue.download(plugUrl, PathConfig.pluginDir + File.separator
                        + fileName, new IProgressListener() {
                    @Override
                    public void onProgressChanged(DownloadFile file, int status) {
                        // status 5: download finished
                        if (status == DownloadQueue.STATUS_FINISHED) {
                            mView.hideLoading();
                            // After installing, the pay is reported closed rather than started, so
                            // PayOrderActivity finishes with code 4. A later attempt then finds
                            // the plugin and launches it.
                            InstallHelper.getInstance().install(PathConfig.pluginDir + File.separator
                                    + fileName);
                            mView.onPayClosed();
                        }
                    }

                    @Override
                    public void onError(DownloadFile file, int errorCode) {
                        mView.onPayFailed("下载支付插件失败");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Pay data that is not valid JSON fails the payment with "error:001".
            mView.onPayFailed("支付失败(error:001)");
        }
    }

    public final void launchPlugin(String plugPackage, int payType, String jsonData) {
        if (activity == null) {
            return;
        }
        // Pay type 16 uses ACTION_WX_PAY; any other type, such as 20 routed here by
        // PayOrderActivity, uses the mini-program action.
        String action = PayPluginConstants.ACTION_MINIPROGRAM_PAY;
        if (payType == 16) {
            action = PayPluginConstants.ACTION_WX_PAY;
        }
        // The explicit component targets the plugin's ".PayActivity" in plugPackage, and the full
        // pay data JSON is passed unchanged.
        ComponentName componentName = new ComponentName(plugPackage, plugPackage + ".PayActivity");
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(PayPluginConstants.EXTRA_PAYINFO, jsonData);
        intent.setPackage(activity.getPackageName());
        intent.setComponent(componentName);
        activity.startActivity(intent);
        LogUtil.d("weixin plugin pay called plugin");
    }

    public static class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive when no presenter is waiting, including repeats after a
            // result was delivered, are dropped.
            if (sInstance == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "pay.weixin.plugin.payresult")) {
                // A missing resultCode defaults to -3. This code treats 0 as success, -2 as cancel
                // and everything else as failure.
                int resultCode = intent.getIntExtra("resultCode", -3);
                LogUtil.d("weixin plugin pay onReceive resultCode=" + resultCode
                        + " resultMsg=" + intent.getStringExtra("resultMsg"));
                if (resultCode == 0) {
                    sInstance.mView.onPaySuccess();
                } else if (resultCode == -2) {
                    sInstance.mView.onPayCancel();
                } else {
                    sInstance.mView.onPayFailed("支付失败");
                }
                sInstance = null;
            } else if (TextUtils.equals(action, "pay.weixin.ipaynow.miniprogram.plugin.payresult")) {
                final String respCode = intent.getStringExtra("respCode");
                LogUtil.d("weixin miniprogram pay onReceive respCode=" + respCode
                        + " errorCode=" + intent.getStringExtra("errorCode")
                        + " errorMsg=" + intent.getStringExtra("errorMsg"));
                // For the mini-program path the host task is brought forward first, and the result
                // is delivered 500 ms later. The runnable rechecks sInstance because another
                // broadcast may have used it in the meantime. A respCode of "00" means success,
                // "02" means cancel, and anything else, including null, means failure.
                AppHelper.bringTaskToFront(sInstance.activity);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sInstance == null) {
                            return;
                        }
                        if (TextUtils.equals(respCode, "00")) {
                            sInstance.mView.onPaySuccess();
                        } else if (TextUtils.equals(respCode, "02")) {
                            sInstance.mView.onPayCancel();
                        } else {
                            sInstance.mView.onPayFailed("支付失败");
                        }
                        sInstance = null;
                    }
                }, 500);
            }
        }
    }

    /**
     * Only one presenter is tracked at a time; it is set in the constructor and cleared after one
     * result.
     */
    public static WeiXinPluginPresenter sInstance;
}
