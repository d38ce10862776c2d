/*
 * Validates the runtime environment and the payment request before the payment screen is opened.
 * checkEnvironment must succeed before launchPayActivity is called, because it fills requestParams
 * and requestString, which the launch passes on. Progress is shared through the PayStateManager
 * singleton. Checks guarded by its flags are skipped when a flag is already set, and each failing
 * check shows a MessageDialog, reports an error code, or logs before returning false.
 */
package sdk.pay;

import sdk.base.PayRequestBase;
import sdk.config.SdkConfig;
import app.pay.enums.PayChannel;
import sdk.config.status.StatusCode;
import app.pay.check.EnvironmentChecker;
import app.pay.task.result.TaskResult;
import sdk.data.builder.RequestBuilder;
import sdk.log.Logger;
import sdk.manager.loader.DynamicLibLoader;
import sdk.manager.request.PayRequestFactory;
import sdk.manager.service.ErrorReporter;
import sdk.manager.service.PayActivityLauncher;
import sdk.manager.state.PayStateManager;
import sdk.util.MessageDialog;
import sdk.util.RequestParser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ipaynow.plugin.manager.route.dto.RequestParams;
import com.ipaynow.plugin.utils.StringUtils;

/**
 * 插件方法调用逻辑处理类.
 *
 * @param <T> 传入的参数类型
 */
public class PayLauncher<T> extends PayRequestBase {
    //保存请求串的引用
    public String requestString;


    /**
     * 环境检查.
     * 此处检查内容包括:主线程调用,权限,支付渠道子包,微信安装,qq安装,动态库加载
     *
     * @return 返回检查结果，是否通过
     */
    public boolean checkEnvironment(Context ctx, T param) {

        // reset() runs before the initialization check, so even a call that stops at that check
        // has already reset the shared state.
        EnvironmentChecker checker = EnvironmentChecker.getInstance();
        PayStateManager stateManager = PayStateManager.getInstance();
        stateManager.reset();

        // The context is stored globally first, because every MessageDialog below is built from
        // SdkConfig.appContext rather than from ctx.
        SdkConfig.appContext = ctx;
        // 检查前提,需要插件初始化成功才能继续
        if (!stateManager.isPluginInitialized()) {
            // This failure only logs; no dialog is shown and no error is reported.
            Log.e("PluginSdk", "未进行插件初始化");
            return false;
        }

        Logger.info("SDK开始进行环境检查");

        /* 检查主线程 */

        if (!stateManager.isMainThreadVerified()) {
            // The main-thread and permission checks run only while their flags are not already
            // true. On failure the flag is set false and the method returns before the request is
            // parsed.
            if (!checker.isMainThread()) {
                new MessageDialog(SdkConfig.appContext)
                        .setMessage("请传入请在主线程调用插件")
                        .setStyle(1)
                        .build()
                        .show();
                Logger.error("主线程调用验证失败");
                stateManager.setMainThreadVerified(false);
                return false;
            } else {
                Logger.info("主线程调用验证成功");
                stateManager.setMainThreadVerified(true);
            }
        }

        /* 检查权限 */
        if (!stateManager.isPermissionsVerified()) {
            if (!checker.hasRequiredPermissions(ctx)) {
                new MessageDialog(SdkConfig.appContext)
                        .setMessage("请传入请在AndroidManifest中添加所需权限")
                        .setStyle(1)
                        .build()
                        .show();
                Logger.error("权限验证校验失败");
                stateManager.setPermissionsVerified(false);
                return false;
            } else {
                Logger.info("权限验证校验成功");
                stateManager.setPermissionsVerified(true);
            }
        }


        /* 解析支付信息，并转换为当前使用的类型 */
        if (param instanceof String) {

            String requestStr = (String) param;
            // The string is accepted only when parsing yields an object with a non-blank
            // mhtOrderAmt. requestString is updated only on success, so a failed parse leaves its
            // earlier value.
            requestParams = RequestParser.parse(requestStr);

            if (requestParams == null || StringUtils.isBlank(requestParams.mhtOrderAmt)) {
                new MessageDialog(SdkConfig.appContext)
                        .setMessage("支付信息解析失败")
                        .setStyle(1)
                        .build()
                        .show();
                Logger.error("请求串转换失败");
                return false;
            }
            requestString = requestStr;
            Logger.info("请求串转换成功");

        }

        if (param instanceof RequestParams) {
            // A RequestParams argument is used as given and requestString is not changed. An
            // argument of any other type leaves requestParams at whatever the field already held.
            requestParams = (RequestParams) param;
        }

        // 保存支付信息
        stateManager.setRequestParams(requestParams);

        PayStateManager.getInstance().setVersion(requestParams.version);

        if ("13".equals(requestParams.payChannelType)) {
            // 查询微信客户端的启动Intent，结果未使用
            final String weChatPackageName = "com.tencent.mm";
            final PackageManager pm = ctx.getPackageManager();
            pm.getLaunchIntentForPackage(weChatPackageName);
        }

        /*
         对请求进行封装
         */
        if (stateManager.getPayRequest() == null) {
            // The pay request is created once and reused while the manager still holds one. It is
            // built from appId, payChannelType and the RequestBuilder output for this context.
            stateManager.setPayRequest(PayRequestFactory.create(requestParams.appId, requestParams.payChannelType,
                    new RequestBuilder().build(ctx)));
        }


        /*
        * 检查支付渠道子包
        */
        if (!checker.isChannelAvailable(requestParams.payChannelType)) {
            // A missing channel subpackage shows a dialog, reports PE012 by its name and code, and
            // fails before any client check.
            new MessageDialog(SdkConfig.appContext)
                    .setMessage("未添加该支付渠道子包")
                    .setStyle(1)
                    .build()
                    .show();
            ErrorReporter.getInstance().report(StatusCode.PE012.name(), StatusCode.PE012.getCode());
            Logger.info("未添加" + requestParams.payChannelType + "渠道子包");
            return false;
        }

        // When WeChat is not installed and isWechatRequired is true, the two WeChat channels fail
        // with PE007 and no dialog. A blank channel type marks WeChat unavailable but continues,
        // and any other channel leaves the flag unchanged.
        if (!checker.isWechatInstalled(SdkConfig.appContext) && stateManager.isWechatRequired()) {
            if (PayChannel.WECHAT_WAPORBANK_PAY.getCode().equals(requestParams.payChannelType)
                    || PayChannel.WECHAT_PLUGIN_PAY.getCode().equals(requestParams.payChannelType)) {
                ErrorReporter.getInstance().report(StatusCode.PE007.name(), StatusCode.PE007.getCode());
                Logger.info("微信客户端未安装");
                stateManager.setWechatAvailable(false);
                return false;
            } else if (StringUtils.isBlank(requestParams.payChannelType)) {
                stateManager.setWechatAvailable(false);
            }
        } else {
            Logger.info("微信客户端已安装");
            stateManager.setWechatAvailable(true);
        }

        // Marked as checked on every path that did not return above.
        stateManager.setWechatChecked(true);
        // The QQ check is also gated by isWechatRequired. For QQ_PAY it shows a dialog and reports
        // PE007, and for a blank channel type it only marks QQ unavailable.
        if (!checker.isQqInstalled(ctx) && stateManager.isWechatRequired()) {
            if (PayChannel.QQ_PAY.getCode().equals(requestParams.payChannelType)) {
                new MessageDialog(SdkConfig.appContext)
                        .setMessage("QQ客户端未安装")
                        .setStyle(1)
                        .build()
                        .show();
                ErrorReporter.getInstance().report(StatusCode.PE007.name(), StatusCode.PE007.getCode());
                stateManager.setQqAvailable(false);
                Logger.info("QQ客户端未安装");
                return false;
            } else if (StringUtils.isBlank(requestParams.payChannelType)) {
                stateManager.setQqAvailable(false);
            }
        } else {
            stateManager.setQqAvailable(true);
        }

        stateManager.setQqChecked(true);

        // Set before the library check, so this flag stays true even when that check then fails.
        stateManager.setEnvironmentChecked(true);

        //动态库加载检查
        if (!stateManager.isDynamicLibLoaded() && !DynamicLibLoader.getInstance().isLoaded()) {
            // The check fails only when both the manager flag and the loader report that the
            // library is not loaded.
            new MessageDialog(SdkConfig.appContext)
                    .setMessage("加载动态库失败")
                    .setStyle(1)
                    .build()
                    .show();
            stateManager.setDynamicLibLoaded(false);
            Logger.info("SDK加载动态库失败");
            return false;
        }

        //初始化参数完成
        stateManager.setDynamicLibLoaded(true);
        // requestParams is stored again after every check has passed, so the manager holds the
        // same object that launchPayActivity will send.
        stateManager.setRequestParams(requestParams);

        Logger.info("SDK环境检查完毕");

        return true;
    }

    /**
     * 启动界面
     */
    public void launchPayActivity() {

        Logger.info("SDK准备启动PayMethodActivity");
        // requestString can be null when checkEnvironment received a RequestParams rather than a
        // string and no earlier call had set it.
        PayActivityLauncher.launch(requestParams, requestString);
    }

    /**
     * Results delivered through PayCallback are ignored by this class.
     */
    @Override
    public void onResult(TaskResult result) {
    }

}
