/*
 * Handles uncaught exceptions. It builds a text crash report from device details, app
 * configuration and the cause chain, logs it and submits it through EventReporter. It then
 * finishes paused activities and passes the throwable on to the handler that was the default when
 * this instance was created. reportCrash drives the report, using buildCrashLog, which in turn
 * uses buildDeviceInfo and buildSdkConfigInfo.
 */
package app.report;

import app.core.AppContextHolder;
import app.device.AppHelper;
import app.device.DeviceUtil;

import android.content.Context;
import android.text.TextUtils;

import com.brivivia.framework.debug.LogUtil;
import com.brivivia.framework.utils.NetworkUtil;
import com.brivivia.framework.utils.SDCardUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 描述：崩溃处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured when the instance is created, so it holds whatever default handler was installed
     * before this object existed.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // A null throwable does nothing at all, not even passing on to the default handler.
        if (e != null) {
            try {
                reportCrash(e);

                // With the process-wide default cleared, later uncaught exceptions on other
                // threads no longer reach this handler. A failure during reporting or cleanup is
                // printed and still lets the passing on below happen.
                Thread.setDefaultUncaughtExceptionHandler(null);
                AppHelper.finishPausedActivities();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // 系统默认的处理会结束进程，放在清理之后
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, e);
            }
        }
    }

    public final String buildCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer("");
        if (ex != null) {
            try {
                sb.append(buildDeviceInfo(AppContextHolder.getContext()));

                StringWriter info = new StringWriter();
                PrintWriter printWriter = new PrintWriter(info);
                ex.printStackTrace(printWriter);
                // printStackTrace already prints the "Caused by" chain, so this loop adds a second
                // full trace for each nested cause.
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                String result = info.toString();
                sb.append("--崩溃日志--\n").append(result);

                // Returns an empty string for a null throwable or when building fails, and
                // reportCrash treats that as nothing to report.
                return sb.toString() + "\nPID=" + android.os.Process.myPid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public final void reportCrash(Throwable ex) {
        if (ex != null) {
            String crashLog = buildCrashLog(ex);
            if (!TextUtils.isEmpty(crashLog)) {
                LogUtil.d("crash", crashLog);
                EventReporter.reportEventAsync(2, "0", crashLog);
                try {
                    // The one-second pause gives the asynchronous report submitted above time to
                    // run before control goes back to uncaughtException and on to the default
                    // handler.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String buildDeviceInfo(Context context) {
        String channelInfo = buildSdkConfigInfo();
        return new StringBuilder()
                .append("--游戏名称--\n").append(DeviceUtil.getAppName(context))
                .append("\n").append("\n")
                .append("--SDK版本--\n").append("2.2.4").append("\n").append("\n")
                .append("--配置信息--\n").append(channelInfo).append("\n").append("\n")
                .append("--手机信息--").append("\n")
                .append("机型：").append(DeviceUtil.getModel()).append("\n")
                .append("系统：").append(DeviceUtil.getOsVersion()).append("\n")
                .append("sdkInt：").append(DeviceUtil.getSdkVersion()).append("\n")
                .append("是否有SD卡：").append(SDCardUtil.hasSDCard()).append("\n")
                .append("网络类型：").append(NetworkUtil.getNetworkType()).append("\n")
                .append("分辨率：").append(DeviceUtil.getScreenSize()).append("\n")
                .append("可用内存：").append(DeviceUtil.getAvailableStorage()).append("\n")
                .append("总内存：").append(SDCardUtil.getTotalInternalMemorySize()).append("\n")
                .append("机器码：").append(DeviceUtil.getDeviceKey()).append("\n")
                .toString();
    }

    public static String buildSdkConfigInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("AppId=");
            sb.append(AppContextHolder.getAppId());
            sb.append("\n");
            sb.append("AppKey=");
            sb.append(AppContextHolder.getAppKey());
            sb.append("\n");
            sb.append("ChannelId=");
            sb.append(AppContextHolder.getChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
