/*
 * Shows a centered dialog-style activity for a push message of type 3 that offers an APK update,
 * downloads it through Android's DownloadManager and hands the file to the installer. onCreate
 * sizes the window, reads the PushInfo extra, drops a message already dismissed, fills the views,
 * then calls restoreDownloadState and bindButtons. restoreDownloadState derives the APK name and
 * path and reattaches to a download id saved in AppDataManager. The update button leads through
 * installOrDownload and checkNetworkAndUpdate to startDownload, while updateProgress polls the
 * download each second on a Timer and calls installApk at 100%. downloadManager, downloadQuery,
 * apkFileName and apkPath are set only by restoreDownloadState, so it must run before any download
 * or progress call.
 */
package com.brivivia.sdk.ui.activity;

import app.core.AppContextHolder;
import app.device.AppDataManager;
import app.device.AppHelper;
import app.device.DeviceUtil;
import app.device.ResourceIds;
import app.ui.dialog.ConfirmDialog;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivivia.framework.base.BaseMvpActivity;
import com.brivivia.framework.base.BasePresenter;
import com.brivivia.framework.helper.ActivityHolder;
import com.brivivia.framework.utils.FileUtil;
import com.brivivia.framework.utils.NetworkUtil;
import com.brivivia.framework.utils.PackageUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.entity.PushInfo;

import java.io.File;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateActivity extends BaseMvpActivity {

    public WindowManager.LayoutParams layoutParams;
    public PushInfo pushInfo;
    public Context context;

    public TextView titleView;
    public LinearLayout promptLayout;
    public Button updateButton;
    public Button exitButton;
    public View buttonDivider;
    public TextView contentText;
    public View downloadingView;
    public ProgressBar progressBar;
    public TextView progressText;

    public DownloadManager downloadManager;
    public DownloadManager.Query downloadQuery;
    public String apkFileName;
    public String apkPath;
    /**
     * Id of the DownloadManager entry that updateProgress polls; set by startDownload or by
     * restoreDownloadState, and reset to 0 by installApk.
     */
    public long downloadId;
    /**
     * Size in bytes reported by DownloadManager, 0 when unknown; installOrDownload installs
     * directly only when this is positive.
     */
    public long totalBytes = 0L;

    /**
     * One Timer drives progress polling; updateProgress creates it lazily, and installApk and
     * onDestroy cancel it and set it to null.
     */
    public Timer timer;
    public TimerTask timerTask;

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.updateDialog;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * 返回true时按配置设置屏幕方向
     */
    public boolean isOrientationLocked() {
        // Always false here, so the orientation block in onCreate is skipped unless a subclass
        // overrides this.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When disabled, super.onCreate is still called before finish, because Android requires
        // every onCreate to reach the superclass.
        if (!AppContextHolder.isEnabled()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        if (isOrientationLocked()) {
            if (1 == AppContextHolder.getScreenOrientation()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // Window features must be requested before content is added, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.context = this;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // setFinishOnTouchOutside exists only from Honeycomb on; touching outside the dialog never
        // dismisses it.
        if (DeviceUtil.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
        this.layoutParams = getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Width is 80% of the screen in portrait and 50% in landscape, e.g. 1080x1920 gives 864 px
        // and 1920x1080 gives 960 px; height wraps content.
        if (screenWidth < screenHeight) {
            layoutParams.width = (int) (screenWidth * 0.8);
        } else {
            layoutParams.width = (int) (screenWidth * 0.5);
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        if (getIntent() != null) {
            pushInfo = getIntent().getParcelableExtra("pushinfo");
        }
        // Only message type 3 is handled; a missing extra or any other type closes the activity at
        // once.
        if (pushInfo == null || pushInfo.getMsgType() != 3) {
            finish();
            return;
        }
        final int msgId = pushInfo.getMsgId();
        // Unless show type is 2, a message whose id recordDismissal stored earlier is not shown
        // again.
        if (pushInfo.getShowType() != 2) {
            if (AppDataManager.getInstance().getIgnoredUpdateMsgId() == msgId) {
                finish();
                return;
            }
        }
        titleView = (TextView) findViewById(ResourceIds.ViewIds.titleText);
        updateButton = (Button) findViewById(ResourceIds.ViewIds.updateButton);
        exitButton = (Button) findViewById(ResourceIds.ViewIds.exitButton);
        promptLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.promptLayout);
        buttonDivider = findViewById(ResourceIds.ViewIds.buttonDivider);
        contentText = (TextView) findViewById(ResourceIds.ViewIds.contentText);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // 更新进度
        downloadingView = findViewById(ResourceIds.ViewIds.downloadingLayout);
        progressBar = (ProgressBar) findViewById(ResourceIds.ViewIds.progressBar);
        progressText = (TextView) findViewById(ResourceIds.ViewIds.progressText);
        progressBar.setMax(100);

        // 更新标题
        titleView.setText(pushInfo.getTitle());
        // Content is parsed as HTML and, with LinkMovementMethod set above, its links respond to
        // taps.
        contentText.setText(Html.fromHtml(pushInfo.getContent()));
        promptLayout.setVisibility(View.VISIBLE);
        downloadingView.setVisibility(View.GONE);

        // 还原状态
        restoreDownloadState(pushInfo);
        // 绑定事件
        bindButtons(pushInfo);
    }

    @Override
    public void onDestroy() {
        // 结束进度更新
        super.onDestroy();
        // Stops the polling task so it no longer queries or touches views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a forced update (isForce 1) the back key is consumed, so the dialog can only be left
        // through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int isForce = pushInfo.getIsForce();
            if (isForce == 1) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void bindButtons(PushInfo pushInfo) {
        final int msgType = pushInfo.getMsgType();
        final int msgId = pushInfo.getMsgId();
        final int isForce = pushInfo.getIsForce();
        // 重新检测，还原状态
        restoreDownloadState(this.pushInfo);
        // Without a download URL only the exit button remains, so it gets the single-button
        // background instead of sharing a row.
        if (TextUtils.isEmpty(this.pushInfo.getDownloadUrl())) {
            updateButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
            exitButton.setBackgroundResource(ResourceIds.DrawableIds.singleButtonBackground);
        } else {
            updateButton.setText("立即更新");
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    installOrDownload(UpdateActivity.this.pushInfo);
                }
            });
        }
        // A forced update offers only leaving the app: the exit button records the dismissal,
        // finishes this and paused activities through AppHelper, then kills the process.
        if (isForce == 1) {
            setFinishOnTouchOutside(false);
            exitButton.setText("退出游戏");
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordDismissal(msgType, msgId);
                    finish();
                    AppHelper.finishPausedActivities();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        } else {
            exitButton.setText("下次再说");
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 记录
                    recordDismissal(msgType, msgId);
                    // Because the id was stored, onCreate drops this same message next time unless
                    // its show type is 2.
                    finish();
                }
            });
        }
    }

    /**
     * 检测状态，这个操作一定要在UI线程中做
     */
    public final void restoreDownloadState(PushInfo pushInfo) {
        totalBytes = 0L;
        // A missing URL, zero file size, zero version code or empty app name leaves
        // downloadManager, apkFileName and apkPath unset; installOrDownload returns on the same
        // test.
        if (pushInfo == null || TextUtils.isEmpty(pushInfo.getDownloadUrl())
                || pushInfo.getFileSize() == 0 || pushInfo.getVersionCode() == 0
                || TextUtils.isEmpty(pushInfo.getAppName())) {
            return;
        }
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadQuery = new DownloadManager.Query();
        // The name joins the app name, "_V", the version code, "_" and the file hash, so a
        // download for another version or hash does not match apkPath.
        apkFileName = pushInfo.getAppName() + "_V" + pushInfo.getVersionCode() + "_" + pushInfo.getFileHash() + ".apk";
        apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                + File.separator + apkFileName;
        // The id saved by startDownload lets a new instance of this activity pick up an earlier
        // download.
        long cacheDownloadId = AppDataManager.getInstance().getUpdateDownloadId();
        if (cacheDownloadId > 0) {
            boolean cancel = false;
            int status;
            Cursor cursor = downloadManager.query(downloadQuery.setFilterById(cacheDownloadId));
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri == null) {
                    localUri = "";
                }
                String decodedUri = URLDecoder.decode(localUri);
                // The saved download counts only if its URL-decoded local URI contains apkPath;
                // anything else is ignored.
                if (!TextUtils.isEmpty(decodedUri) && decodedUri.contains(apkPath)) {
                    // Pending or running: adopt its id, show the progress view and start polling
                    // once the cursor is closed. Successful: keep its total size so
                    // installOrDownload can install the existing file without downloading again.
                    if (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
                        downloadId = cacheDownloadId;
                        promptLayout.setVisibility(View.GONE);
                        downloadingView.setVisibility(View.VISIBLE);
                        cancel = true;
                    } else if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (cancel) {
                updateProgress();
            }
        }
    }

    public final void installOrDownload(PushInfo pushInfo) {
        // Same validation as restoreDownloadState, so apkPath has been set whenever this passes.
        if (pushInfo == null || TextUtils.isEmpty(pushInfo.getDownloadUrl())
                || pushInfo.getFileSize() == 0 || pushInfo.getVersionCode() == 0
                || TextUtils.isEmpty(pushInfo.getAppName())) {
            if (pushInfo.getIsForce() == 1) {
                // Only forced updates show a message here; for others the click does nothing.
                ToastUtil.show("数据有误，请退出游戏，稍候再启动");
            }
            return;
        }
        File file = new File(apkPath);
        // Installs straight away only when a finished size is known and the file is at least that
        // long, e.g. totalBytes 20,971,520 and a file of that length; a partial or missing file
        // leads to a new download.
        if (totalBytes > 0 && file.exists() && file.length() >= totalBytes) {
            // 之前下载过直接安装
            installApk();
        } else {
            // 重新安装下载
            checkNetworkAndUpdate(pushInfo);
        }
    }

    /**
     * Stores msgId as the single ignored update id, replacing any earlier one.
     */
    public final void recordDismissal(int msgType, int msgId) {
        AppDataManager.getInstance().setIgnoredUpdateMsgId(msgId);
    }

    public final void checkNetworkAndUpdate(final PushInfo pushInfo) {
        String networkType = NetworkUtil.getNetworkType();
        // "unknown" means no download; "wifi" downloads at once limited to Wi-Fi; any other type
        // asks first, showing the size from formatFileSize, and on confirm also allows mobile
        // data.
        if ("unknown".equalsIgnoreCase(networkType)) {
            ToastUtil.show("无法连接网络，请检查您的网络设置");
        } else if ("wifi".equalsIgnoreCase(networkType)) {
            startDownload(pushInfo, true);
        } else {
            // The dialog is attached to whichever activity ActivityHolder reports as current.
            ConfirmDialog confirmDialog = new ConfirmDialog(ActivityHolder.getInstance().getCurrentActivity(), String.format("检测到你当前网络是移动网络，是否继续下载（当前安装包大小%s）？", formatFileSize(pushInfo.getFileSize())));
            confirmDialog.setTitleText("提示");
            confirmDialog.setLeftButtonText("取消");
            confirmDialog.setPositiveButton("继续下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload(pushInfo, false);
                }
            });
            confirmDialog.show();
        }
    }

    public final void startDownload(PushInfo pushInfo, boolean wifiOnly) {
        // Removes any earlier file at apkPath so the new download is written under the same name
        // that restoreDownloadState looks for.
        FileUtil.deleteFile(apkPath);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pushInfo.getDownloadUrl()));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
        // 设置允许下载的网络类型
        if (wifiOnly) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        } else {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
        }
        request.allowScanningByMediaScanner();
        request.setTitle(apkFileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");

        // The returned id is what every later query in updateProgress filters on.
        downloadId = downloadManager.enqueue(request);

        // 在后台记录这个下载，激活状态时只会检测这一个
        AppDataManager.getInstance().setUpdateDownloadId(downloadId);
        // Starts the timer if needed and takes a first reading at once on the calling thread.
        updateProgress();
    }

    public final void installApk() {
        PackageUtil.installNormal(getApplicationContext(), apkPath);
        // This may run inside the timer's own task; java.util.Timer lets a task cancel its timer,
        // the current run finishes and no more follow.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 重置状态让下次重新检测
        downloadId = 0;
        // totalBytes is left as updateProgress set it, so a second click on update installs the
        // file again without downloading.
        timerTask = null;
        if (promptLayout != null && !isFinishing()) {
            // Can be reached from the timer thread, so view changes are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadingView.setVisibility(View.GONE);
                    promptLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public final void updateProgress() {
        // The first call creates the timer, whose task calls this method every 1000 ms after a
        // 1000 ms delay; later calls, including those from the task, find timer set and only poll.
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    updateProgress();
                }
            };
            timer.schedule(timerTask, 1000, 1000);
        }

        long downloadedSize = -1;
        long totalSize = 0;
        int progress = 0;
        boolean finished = false;
        int status;

        // Runs on the caller's thread: the UI thread for the first call, the timer thread
        // afterwards.
        Cursor cursor = downloadManager.query(downloadQuery.setFilterById(downloadId));
        if (cursor != null && cursor.moveToFirst()) {
            downloadedSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (totalSize != 0) {
                // Multiplies as long before dividing, e.g. 5,242,880 of 20,971,520 bytes gives 25;
                // a total of 0 leaves progress at 0.
                progress = (int) (downloadedSize * 100 / totalSize);
            }
            // A negative reported size is stored as 0, which keeps installOrDownload from
            // installing on an unknown size.
            totalBytes = (totalSize > 0 ? totalSize : 0);

            final long done = downloadedSize;
            final long total = totalSize;
            final int finalPercent = progress;
            final int finalStatus = status;

            if (promptLayout != null && !isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DownloadManager.STATUS_PENDING == finalStatus || DownloadManager.STATUS_RUNNING == finalStatus) {
                            downloadingView.setVisibility(View.VISIBLE);
                            promptLayout.setVisibility(View.GONE);
                            progressText.setText(formatFileSize(done) + "/" + formatFileSize(total));
                            // formatFileSize returns null for a negative size and string joining
                            // turns it into "null", so such text is blanked.
                            if (progressText.getText().toString().contains("null")) {
                                progressText.setText("");
                            }
                            progressBar.setProgress(finalPercent);
                        } else {
                            downloadingView.setVisibility(View.GONE);
                            promptLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            // Reaching 100% triggers installApk after the cursor is closed; a download whose total
            // stays 0 never counts as finished here.
            finished = progress >= 100;
        }

        if (cursor != null) {
            cursor.close();
        }
        if (finished) {
            installApk();
        }
    }

    /**
     * Sizes above a unit boundary use that unit with the decimal string cut, not rounded, to two
     * places: 1536 gives "1.5KB", 1,500,000 gives 1.4305115 then "1.43MB", and exactly 1024 stays
     * "1024B". Negative input returns null.
     */
    public final String formatFileSize(long fileS) {
        String fileSizeString = "";
        if (fileS < 0) {
            return null;
        } else if (fileS > 1024 * 1024 * 1024) {
            String s = String.valueOf((float) fileS / (1024 * 1024 * 1024));
            // When three or more characters run from the point to the end, the string is cut just
            // after the second decimal digit.
            s = (s.length() - s.indexOf(".") > 2) ? s.substring(0, s.indexOf(".") + 3) : s;
            fileSizeString = s + "GB";
        } else if (fileS > 1024 * 1024) {
            String s = String.valueOf((float) fileS / (1024 * 1024));
            s = (s.length() - s.indexOf(".") > 2) ? s.substring(0, s.indexOf(".") + 3) : s;
            fileSizeString = s + "MB";
        } else if (fileS > 1024) {
            String s = String.valueOf((float) fileS / 1024);
            s = (s.length() - s.indexOf(".") > 2) ? s.substring(0, s.indexOf(".") + 3) : s;
            fileSizeString = s + "KB";
        } else {
            fileSizeString = fileS + "B";
        }
        return fileSizeString;
    }
}
