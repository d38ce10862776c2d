package app.lib.base.common.download;

import android.os.Handler;
import android.os.Looper;

import com.brivivia.framework.download.core.DownloadFile;
import com.brivivia.framework.download.core.IProgressListener;
import com.brivivia.framework.http.HttpClientExecutor;
import com.brivivia.framework.http.RequestPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.RequestBody;

/**
 * 下载队列：在后台线程依次下载，结果回调在主线程
 */
public class DownloadQueue {

    // 下载完成
    public static final int STATUS_FINISHED = 5;
    // 下载失败
    public static final int ERROR_DOWNLOAD = -1;

    private static final ArrayList<DownloadFile> sDownloadingFiles = new ArrayList<>();

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DownloadQueue");
            thread.setDaemon(true);
            return thread;
        }
    });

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
            sDownloadingFiles.add(file);
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = downloadFile(file);
                synchronized (sDownloadingFiles) {
                    sDownloadingFiles.remove(file);
                }
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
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
            return new ArrayList<>(sDownloadingFiles);
        }
    }

    /**
     * 下载到临时文件，成功后重命名为保存路径
     */
    private static boolean downloadFile(DownloadFile file) {
        final File target = new File(file.getSavePath());
        final File tmp = new File(file.getSavePath() + ".tmp");
        final boolean[] failed = new boolean[1];
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            final FileOutputStream fos = new FileOutputStream(tmp);
            HttpClientExecutor.downloadInCurrThread(new UrlRequest(file.getUrl()), new HttpClientExecutor.IDownloadListener() {
                @Override
                public void onProgressChanged(byte[] buffer, int off, int len, int total) {
                    try {
                        fos.write(buffer, off, len);
                    } catch (Exception e) {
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
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            failed[0] = true;
        }
        if (failed[0]) {
            tmp.delete();
            return false;
        }
        target.delete();
        return tmp.renameTo(target);
    }

    /**
     * 下载请求（GET）
     */
    private static class UrlRequest implements RequestPackage {

        private final String mUrl;

        UrlRequest(String url) {
            mUrl = url;
        }

        @Override
        public int getRequestType() {
            return 1;
        }

        @Override
        public RequestBody getPostRequestBody() {
            return null;
        }

        @Override
        public int getConnTimeOut() {
            return 30;
        }

        @Override
        public int getDataTimeOut() {
            return 30;
        }

        @Override
        public int getRetryTimes() {
            return 0;
        }

        @Override
        public HashMap<String, String> getSettings() {
            return null;
        }

        @Override
        public HashMap<String, String> getRequestHeaders() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            return mUrl;
        }

        @Override
        public String getGetRequestParams() {
            return "";
        }

        @Override
        public String getBaseUrl() {
            return mUrl;
        }
    }
}
