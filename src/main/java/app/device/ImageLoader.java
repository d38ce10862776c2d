/*
 * Loads images from URLs into ImageViews using a soft-reference memory cache, a saved file on
 * external storage and a thread pool. loadImage answers from the cache when it can. Otherwise it
 * shows the holder image and starts one LoadTask per URL, parking later requests for that URL in
 * waitingEntries. A LoadRunnable on the pool decodes the saved file or downloads it through a
 * temporary file, caches the bitmap and posts the task to mainHandler. The handler shows the
 * bitmap or error image on the task and each waiter, and resubmits failed loads until the retry
 * limit; runnables the pool rejects wait in pendingTasks.
 */
package app.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import app.list.ApiRequest;

import com.brivivia.framework.debug.LogUtil;
import com.brivivia.framework.http.HttpClientExecutor;
import com.brivivia.framework.utils.FileUtil;
import com.brivivia.framework.utils.MD5Util;
import com.brivivia.framework.utils.SDCardUtil;
import com.brivivia.framework.utils.ToastUtil;

import app.device.ResourceIds.StringIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    public static final String TAG = "ImageLoader";

    /**
     * Keyed by URL; the third constructor argument turns on access order, and no size limit is
     * set, so only the garbage collector clearing soft references bounds it. Guarded by
     * synchronizing on the map itself.
     */
    public final HashMap<String, SoftReference<Bitmap>> bitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>(20, 0.75F, true);
    /**
     * Requests for a URL that is already loading, keyed by URL; the handler removes the whole list
     * when that URL's result arrives and answers every entry with the same outcome.
     */
    public LinkedHashMap<String, List<LoadTask>> waitingEntries = new LinkedHashMap<String, List<LoadTask>>(0);
    // 等待队列
    public ConcurrentHashMap<String, LoadRunnable> pendingTasks = new ConcurrentHashMap<String, LoadRunnable>(0);
    // 正在下载中的下载任务
    public ConcurrentHashMap<String, LoadTask> loadingTasks = new ConcurrentHashMap<String, LoadTask>(0);
    /**
     * Called when five threads are busy and the 40-slot queue is full; instead of dropping the
     * work it parks the LoadRunnable, keeping the first one per cache key and discarding later
     * ones with the same key.
     */
    public RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (executor.isShutdown()) {
                return;
            }
            if (r instanceof LoadRunnable) {
                LoadRunnable loadRunnable = (LoadRunnable) r;
                LoadTask loadEntry = loadRunnable.entry;
                if (pendingTasks != null && !pendingTasks.containsKey(LoadTask.getCacheKey(loadEntry))) {
                    pendingTasks.put(LoadTask.getCacheKey(loadEntry), loadRunnable);
                }
            }
        }
    };

    /**
     * Makes the missing-SD-card toast appear once per loader; the low-space toast below has no
     * such flag and repeats.
     */
    public boolean sdCardWarned = false;
    /**
     * Created with no Looper argument, so it runs on the thread that constructed the loader; that
     * has to be the UI thread because handleMessage changes ImageViews.
     */
    public Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadTask loadEntry = msg.obj == null ? null : (LoadTask) msg.obj;
            if (loadEntry == null) {
                return;
            }
            // A null or recycled bitmap means the load failed for good, so the task and every
            // waiter get the error image and onLoadFailed.
            if (LoadTask.getBitmap(loadEntry) == null || LoadTask.getBitmap(loadEntry).isRecycled()) {
                showPlaceholder(LoadTask.getTarget(loadEntry), LoadTask.getErrorResId(loadEntry), LoadTask.getCacheKey(loadEntry), LoadTask.getListener(loadEntry));
                List<LoadTask> loadEntries = waitingEntries.remove(LoadTask.getUrl(loadEntry));
                if (loadEntries != null && loadEntries.size() > 0) {
                    for (LoadTask waitingEntry : loadEntries) {
                        showPlaceholder(LoadTask.getTarget(waitingEntry), LoadTask.getErrorResId(waitingEntry), LoadTask.getCacheKey(waitingEntry), LoadTask.getListener(waitingEntry));
                    }
                }
            } else {
                showBitmap(LoadTask.getTarget(loadEntry), LoadTask.getBitmap(loadEntry), LoadTask.getCacheKey(loadEntry), LoadTask.getListener(loadEntry));
                List<LoadTask> loadEntries = waitingEntries.remove(LoadTask.getUrl(loadEntry));
                if (loadEntries != null && loadEntries.size() > 0) {
                    for (LoadTask waitingEntry : loadEntries) {
                        // Waiters reuse the first task's bitmap but keep their own target, cache
                        // key and listener.
                        showBitmap(LoadTask.getTarget(waitingEntry), LoadTask.getBitmap(loadEntry), LoadTask.getCacheKey(waitingEntry), LoadTask.getListener(waitingEntry));
                    }
                }
            }
        }
    };

    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Three core threads and at most five, with idle extras stopped after 2 seconds; extra threads
     * start only once 40 runnables are queued, and past that submissions go to rejectionHandler.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 2L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(40), rejectionHandler);

    public ImageLoader() {
    }

    public interface ImageCallback {
        void onLoadFailed(ImageView target, String cacheKey);

        void onBitmapLoaded(ImageView target, Bitmap bitmap, String cacheKey);
    }

    /**
     * Writes downloaded bytes straight to a file and records any failure in failed instead of
     * throwing, so downloadImage checks hasFailed after the call returns.
     */
    public static class FileSink implements HttpClientExecutor.IDownloadListener {

        public FileOutputStream fos = null;
        public boolean failed;

        /**
         * Creates missing parent directories and the file; any error leaves fos null and failed
         * true.
         */
        public FileSink(String localFullName) {
            try {
                File file = new File(localFullName);
                if (!file.exists()) {
                    File filePath = file.getParentFile();
                    if (!filePath.exists()) {
                        filePath.mkdirs();
                    }
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
        }

        public boolean hasFailed() {
            return failed;
        }

        @Override
        public void onProgressChanged(byte[] buffer, int off, int len, int total) {
            try {
                // If the constructor failed, fos is null and this write throws; the catch marks
                // the sink failed as well.
                fos.write(buffer, off, len);
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            // Marks the download failed and closes the stream if it was opened.
            failed = true;
            e.printStackTrace();
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // A failed close also counts as a failed download.
                failed = true;
                e.printStackTrace();
            }
        }

    }

    /**
     * Wraps a full URL as the request base, with no extra GET parameters, for HttpClientExecutor.
     */
    public static class DownloadRequest extends ApiRequest {

        public String url;

        public DownloadRequest(String url) {
            this.url = url;
        }

        @Override
        public String getBaseUrl() {
            return url;
        }

        @Override
        public String getGetRequestParams() {
            return "";
        }

        @Override
        public int getRequestType() {
            return 1;
        }

    }

    /**
     * State for one request: the view and listener to answer, the save path, the optional decode
     * size and the decoded result; the static accessors read and write these fields.
     */
    public static class LoadTask {

        public ImageView target;
        public ImageCallback listener;
        public int errorResId;
        public Bitmap bitmap;
        public String cacheKey;
        public String url;
        public String filePath;
        public int retryCount;
        public int width;
        public int height;

        public LoadTask(Context context, ImageView target, int width, int height, String cacheKey, String url, String filePath, ImageCallback listener) {
            this.target = target;
            this.width = width;
            this.height = height;
            this.cacheKey = cacheKey;
            this.url = url;
            this.filePath = filePath;
            this.listener = listener;
        }

        /**
         * Checked after incrementRetry: retryCount 1, 2 and 3 allow another run and 4 does not, so
         * a URL is tried at most four times before it fails.
         */
        public boolean canRetry() {
            return retryCount <= MAX_RETRY_COUNT;
        }

        public void incrementRetry() {
            retryCount++;
        }

        public static String getCacheKey(LoadTask entry) {
            return entry.cacheKey;
        }

        public static ImageView getTarget(LoadTask entry) {
            return entry.target;
        }

        public static ImageCallback getListener(LoadTask entry) {
            return entry.listener;
        }

        public static String getFilePath(LoadTask entry) {
            return entry.filePath;
        }

        public static String getUrl(LoadTask entry) {
            return entry.url;
        }

        public static int getWidth(LoadTask entry) {
            return entry.width;
        }

        public static int getHeight(LoadTask entry) {
            return entry.height;
        }

        public static Bitmap getBitmap(LoadTask entry) {
            return entry.bitmap;
        }

        public static int getErrorResId(LoadTask entry) {
            return entry.errorResId;
        }

        public static String setCacheKey(LoadTask entry, String cacheKey) {
            entry.cacheKey = cacheKey;
            return cacheKey;
        }

        public static String setFilePath(LoadTask entry, String fullName) {
            entry.filePath = fullName;
            return fullName;
        }

        public static Bitmap setBitmap(LoadTask entry, Bitmap bitmap) {
            entry.bitmap = bitmap;
            return bitmap;
        }
    }

    /**
     * An inner class so run can reach the loader's cache, handler, executor and pendingTasks.
     */
    public class LoadRunnable implements Runnable {

        public LoadTask entry;

        public LoadRunnable(LoadTask entry) {
            this.entry = entry;
        }

        @Override
        public void run() {
            boolean retry = true;
            // A non-empty saved file is decoded first, so a retry or a repeated URL can skip the
            // network.
            File file = new File(LoadTask.getFilePath(entry));
            // 先查看下本地有没有文件
            if (file.exists() && file.length() > 0) {
                Bitmap bitmap;
                // Width and height must both be positive to decode at a size; display passes -1,
                // -1 and gets a full decode.
                if (LoadTask.getWidth(entry) > 0 && LoadTask.getHeight(entry) > 0) {
                    bitmap = BitmapDecoder.decodeFile(LoadTask.getFilePath(entry), LoadTask.getWidth(entry), LoadTask.getHeight(entry));
                } else {
                    bitmap = BitmapDecoder.decodeFile(LoadTask.getFilePath(entry));
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    putCachedBitmap(LoadTask.getUrl(entry), bitmap);
                    LoadTask.setBitmap(entry, bitmap);
                    postResult(entry);
                    retry = false;
                }
            }

            // Reached when no saved file existed or it would not decode; downloadImage deletes
            // that file before fetching again.
            if (retry) {
                Bitmap bitmap = downloadImage(entry);
                if (bitmap != null && !bitmap.isRecycled()) {
                    putCachedBitmap(LoadTask.getUrl(entry), bitmap);
                    LoadTask.setBitmap(entry, bitmap);
                    postResult(entry);
                } else {
                    // 当前请求图片下载失败,请求重试
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Counting and resubmitting run on the handler thread; a resubmit the
                            // pool rejects lands in pendingTasks. The last failure posts the task
                            // with a null bitmap, so the error image is shown.
                            entry.incrementRetry();
                            if (entry.canRetry()) {
                                executor.execute(LoadRunnable.this);
                            } else {
                                postResult(entry);
                            }
                        }
                    });
                }
            }

            // 查看任务队列中是否包含待执行任务
            if (!executor.isShutdown()) {
                // 队列已经为空
                if (executor.getQueue().size() == 0) {
                    // 寻找待执行任务
                    if (pendingTasks.size() > 0) {
                        // ConcurrentHashMap iteration has no insertion order, so the runnable
                        // started is whichever the iterator yields first, not necessarily the
                        // oldest; each finished run starts at most one.
                        Iterator<Map.Entry<String, LoadRunnable>> it = pendingTasks.entrySet().iterator();
                        LoadRunnable loadRunnable = it.next().getValue();
                        it.remove();
                        executor.execute(loadRunnable);
                    }
                }
            }
        }
    }

    public Bitmap downloadImage(LoadTask entry) {
        // An empty URL or path returns null, which the caller treats as a failed attempt.
        if (TextUtils.isEmpty(LoadTask.getUrl(entry)) || TextUtils.isEmpty(LoadTask.getFilePath(entry))) {
            return null;
        }

        // Bytes go to a sibling file, e.g. /x/a.png becomes /x/a.png.tmp, and are renamed to the
        // real path only after a clean download, so an interrupted download leaves nothing at the
        // real path.
        String tmpFile = LoadTask.getFilePath(entry) + ".tmp";
        FileUtil.deleteFile(LoadTask.getFilePath(entry));

        DownloadRequest request = new DownloadRequest(LoadTask.getUrl(entry));
        FileSink fs = new FileSink(tmpFile);
        try {
            HttpClientExecutor.downloadInCurrThread(request, fs);
        } catch (Exception e) {
            FileUtil.deleteFile(tmpFile);
            return null;
        }
        // The sink swallows its own errors, so its flag is the only sign of a write failure or an
        // error reported through onError.
        if (fs.hasFailed()) {
            FileUtil.deleteFile(tmpFile);
            return null;
        } else {
            if (FileUtil.rename(tmpFile, LoadTask.getFilePath(entry))) {
                if (LoadTask.getWidth(entry) > 0 && LoadTask.getHeight(entry) > 0) {
                    return BitmapDecoder.decodeFile(LoadTask.getFilePath(entry), LoadTask.getWidth(entry), LoadTask.getHeight(entry));
                } else {
                    return BitmapDecoder.decodeFile(LoadTask.getFilePath(entry));
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Sends the task to the handler first, then frees the URL in loadingTasks so a later loadImage
     * for it starts a new load instead of waiting.
     */
    public final void postResult(LoadTask entry) {
        Message msg = mainHandler.obtainMessage();
        msg.obj = entry;
        mainHandler.sendMessage(msg);
        // 下载结束,移除下载任务队列中的下载任务
        loadingTasks.remove(LoadTask.getUrl(entry));
    }

    /**
     * The -1, -1 size means decode at full size, and the null cache key is filled in by
     * submitLoad.
     */
    public void display(ImageView target, int holderResId, int errorResId, String url) {
        if (target == null) {
            return;
        }
        loadImage(target.getContext(), target, holderResId, errorResId, null, url, null, null, -1, -1);
    }

    public void displayWithSize(ImageView target, int holderResId, int errorResId, String url, int width, int height) {
        if (target == null) {
            return;
        }
        loadImage(target.getContext(), target, holderResId, errorResId, null, url, null, null, width, height);
    }

    /**
     * Fills in a save path from the URL, and a cache key from MD5Util.getMd5 of the URL, when the
     * caller gave none; then it queues the work.
     */
    public final synchronized void submitLoad(LoadTask entry) {
        if (TextUtils.isEmpty(LoadTask.getFilePath(entry))) {
            LoadTask.setFilePath(entry, PathConfig.IMAGE_DIR +
                    FileUtil.getFileName(LoadTask.getUrl(entry)));
        }
        if (TextUtils.isEmpty(LoadTask.getCacheKey(entry))) {
            LoadTask.setCacheKey(entry, MD5Util.getMd5(LoadTask.getUrl(entry)));
        }

        LoadRunnable runnable = new LoadRunnable(entry);
        executor.execute(runnable);
    }

    /**
     * 显示错误占位图,并回调listener
     */
    public final void showPlaceholder(ImageView target, int errorResId, String cacheKey, ImageCallback listener) {
        // 使用error图片显示为失败的提示
        if (target != null && errorResId > 0) {
            target.setImageResource(errorResId);
        }
        // The listener hears about the failure even when no error image is set; errorResId 0, the
        // LoadTask default, leaves the view unchanged.
        if (listener != null) {
            listener.onLoadFailed(target, cacheKey);
        }
    }

    /**
     * Returns without calling the listener when the bitmap is null or recycled, so such a result
     * reaches neither the view nor the callback.
     */
    public final void showBitmap(ImageView target, Bitmap bitmap, String cacheKey, ImageCallback listener) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (target != null) {
            target.setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onBitmapLoaded(target, bitmap, cacheKey);
        }
    }

    public void loadImage(Context context, ImageView target, int holderResId, int errorResId, String cacheKey, String url, String imageSavePath,
            ImageCallback listener, int width, int height) {

        // Steps run in order: empty URL, memory cache, storage checks, then a new or merged load;
        // each early exit answers through showPlaceholder or showBitmap.
        if (TextUtils.isEmpty(url)) {
            showPlaceholder(target, errorResId, cacheKey, listener);
            return;
        }
        // 首先查看缓存区是否有
        Bitmap bitmap = getCachedBitmap(url);
        // A cache hit skips the holder image and answers at once with the caller's cache key,
        // which may be null here.
        if (bitmap != null && !bitmap.isRecycled()) {
            showBitmap(target, bitmap, cacheKey, listener);
            return;
        }
        if (TextUtils.isEmpty(imageSavePath)) {
            imageSavePath = PathConfig.IMAGE_DIR + FileUtil.getFileName(url);
        }
        if (!SDCardUtil.hasSDCard()) {
            // 提示无SDCard
            if (!sdCardWarned) {
                ToastUtil.show(StringIds.NO_SDCARD);
                sdCardWarned = true;
            }
            showPlaceholder(target, errorResId, cacheKey, listener);
            return;
        } else {
            // Requires SDCardUtil.hasEnoughSpace(1024 * 1024) before any download is started.
            if (!SDCardUtil.hasEnoughSpace(1024 * 1024)) {
                ToastUtil.show(StringIds.SDCARD_NO_SPACE);
                showPlaceholder(target, errorResId, cacheKey, listener);
                return;
            }
        }

        LoadTask task = new LoadTask(context, target, width, height, cacheKey, url, imageSavePath, listener);
        // Set after construction because the constructor has no error id parameter; the handler
        // reads it when the load fails.
        task.errorResId = errorResId;

        // The holder image is also shown for merged requests, until the shared load answers.
        if (target != null && holderResId > 0) {
            // 显示默认占位图
            target.setImageResource(holderResId);
        }

        // One load per URL: the first request owns loadingTasks, and later ones wait in
        // waitingEntries and get the owner's result from the handler.
        if (!loadingTasks.containsKey(url)) {
            loadingTasks.put(url, task);
            submitLoad(task);
        } else {
            LogUtil.d(TAG, "loading:" + cacheKey);
            List<LoadTask> loadEntries = waitingEntries.get(url);
            if (loadEntries == null) {
                loadEntries = new ArrayList<LoadTask>();
            }
            loadEntries.add(task);
            waitingEntries.put(url, loadEntries);
        }
    }

    /**
     * Drops entries whose bitmap was collected or recycled; for a live bitmap, the remove and put
     * move it to the end of the map's order.
     */
    public final Bitmap getCachedBitmap(String url) {
        synchronized (bitmapCache) {
            SoftReference<Bitmap> reference = bitmapCache.get(url);
            if (reference != null) {
                Bitmap bitmap = reference.get();
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmapCache.remove(url);
                    bitmap = null;
                } else {
                    // 调整cache的顺序
                    bitmapCache.remove(url);
                    bitmapCache.put(url, reference);
                }
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Replaces any earlier entry for the same URL.
     */
    public final void putCachedBitmap(String url, Bitmap bitmap) {
        synchronized (bitmapCache) {
            SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
            bitmapCache.put(url, reference);
        }
    }
}
