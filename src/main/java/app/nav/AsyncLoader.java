/*
 * Runs a DataSource's load() off the main thread on a shared pool and hands the result to a
 * ResultCallback through AsyncTask's main-thread onPostExecute. Before the load starts, the task
 * records the caller's stack and the current activity from ActivityHolder. After the load, it
 * drops the callback when that activity is no longer alive and the recorded stack names that
 * activity's class.
 */
package app.nav;

import app.device.AppHelper;

import android.app.Activity;
import android.os.AsyncTask;

import com.brivivia.framework.helper.ActivityHolder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncLoader {
    /**
     * Shared by every call to execute, so at most five loads run at once and later ones wait in
     * the pool's queue.
     */
    public static Executor executor = Executors.newFixedThreadPool(5);

    public static <T> void execute(DataSource<T> loader, ResultCallback<T> callback) {
        new AsyncTask<DataSource<T>, Integer, T>() {

            public StackTraceElement[] stackTrace;
            public Activity activity;

            @Override
            public T doInBackground(DataSource<T>... dataSources) {
                // Only the first source is loaded; a null or empty array gives a null result,
                // which still reaches the callback.
                return dataSources == null || dataSources.length <= 0 ? null : dataSources[0].load();
            }

            @Override
            public void onPostExecute(T t) {
                // 发起任务的activity已失效时不再回调
                if (activity != null && !AppHelper.isAlive(activity)
                        && isFromActivity(activity)) {
                    return;
                }

                if (callback != null) {
                    callback.onResult(t);
                }
            }

            @Override
            public void onPreExecute() {
                // onPreExecute runs synchronously on the thread that calls executeOnExecutor, so
                // this stack shows the code that started the task.
                stackTrace = Thread.currentThread().getStackTrace();
                activity = ActivityHolder.getInstance().getCurrentActivity();
            }

            // 判断任务是否由该activity发起
            public final boolean isFromActivity(Activity activity) {
                if (stackTrace != null && activity != null) {
                    for (StackTraceElement element : stackTrace) {
                        // This is a substring match, so frames from classes whose names contain
                        // the activity's name, such as its inner classes, also count.
                        if (element.getClassName().contains(activity.getClass().getName())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }.executeOnExecutor(executor, loader);
    }

    /**
     * 异步任务要加载的数据来源
     */
    public static abstract class DataSource<T> {
        public abstract T load();
    }

    public static abstract class ResultCallback<T> {
        public abstract void onResult(T t);
    }
}
