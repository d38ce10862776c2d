/*
 * Downloads files one at a time on a single background thread and reports each outcome once on the
 * main thread. download registers the file in a shared list, queues the job, and afterwards
 * removes the file and posts either STATUS_FINISHED or ERROR_DOWNLOAD to the listener.
 * downloadFile writes into a ".tmp" file next to the target and moves it into place only if no
 * error was flagged. There is no intermediate progress callback.
 */
package app.lib.base.common.download;

import android.os.Handler;
import android.os.Looper;

import app.device.ImageLoader;

import com.brivivia.framework.download.core.DownloadFile;
import com.brivivia.framework.download.core.IProgressListener;
import com.brivivia.framework.http.HttpClientExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列：在后台线程依次下载，结果回调在主线程
 */
public class DownloadQueue {

    // 下载完成
    public static final int STATUS_FINISHED = 5;
    // 下载失败
    public static final int ERROR_DOWNLOAD = -1;

    /**
     * Holds files that are waiting or in progress. It is touched both by callers of download and
     * by the worker thread, so every access synchronizes on the list itself.
     */
    private static final ArrayList<DownloadFile> sDownloadingFiles = new ArrayList<>();

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * A single thread means downloads run strictly in the order they were queued.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param savePath 保存路径
     * @param listener 进度监听（主线程回调）
     */
    public static void download(String url, String savePath, final IProgressListener listener) {
        final DownloadFile file = new DownloadFile(url, savePath);
        synchronized (sDownloadingFiles) {
            // Added before the job is queued, so getDownloadingFiles also lists files that are
            // still waiting.
            sDownloadingFiles.add(file);
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = downloadFile(file);
                synchronized (sDownloadingFiles) {
                    // Removed before the callback is posted, so inside the callback the file is no
                    // longer in the list.
                    sDownloadingFiles.remove(file);
                }
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener must not be null; it is always called on the main thread.
                        if (success) {
                            listener.onProgressChanged(file, STATUS_FINISHED);
                        } else {
                            listener.onError(file, ERROR_DOWNLOAD);
                        }
                    }
                });
            }
        });
    }

    /**
     * 正在下载（含等待）的文件
     */
    public static ArrayList<DownloadFile> getDownloadingFiles() {
        synchronized (sDownloadingFiles) {
            // Returns a copy, so callers can iterate it without holding the lock while the worker
            // changes the list.
            return new ArrayList<>(sDownloadingFiles);
        }
    }

    /**
     * 下载到临时文件，成功后重命名为保存路径
     */
    private static boolean downloadFile(DownloadFile file) {
        final File target = new File(file.getSavePath());
        final File tmp = new File(file.getSavePath() + ".tmp");
        // A one-element array serves as a mutable flag that the anonymous listener can set.
        final boolean[] failed = new boolean[1];
        File parent = target.getParentFile();
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // below throws and the download is marked failed.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the temp stream before the file is deleted or renamed.
        try (final FileOutputStream fos = new FileOutputStream(tmp)) {
            HttpClientExecutor.downloadInCurrThread(new ImageLoader.DownloadRequest(file.getUrl()), new HttpClientExecutor.IDownloadListener() {
                @Override
                public void onProgressChanged(byte[] buffer, int off, int len, int total) {
                    try {
                        fos.write(buffer, off, len);
                    } catch (Exception e) {
                        // A failed write only sets the flag, so later chunks are still handed
                        // over; the temp file is removed afterwards.
                        failed[0] = true;
                    }
                }

                @Override
                public void onError(Exception e) {
                    failed[0] = true;
                    e.printStackTrace();
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            failed[0] = true;
        }
        if (failed[0]) {
            tmp.delete();
            return false;
        }
        // The old target is deleted first so an existing file does not block the rename, and the
        // rename's result decides success.
        target.delete();
        return tmp.renameTo(target);
    }
}
