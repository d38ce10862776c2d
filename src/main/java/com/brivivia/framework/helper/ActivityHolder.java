/*
 * Lazily created singleton that records live activities in the order they were added, so the last
 * entry counts as the top page. Every method locks the same instance, so calls from several
 * threads see one consistent list. finishCurrAllActivities empties the record and finishes each
 * activity it held.
 */
package com.brivivia.framework.helper;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Activity栈管理
 */
public class ActivityHolder {

    private static ActivityHolder sInstance;

    private final ArrayList<Activity> mActivities = new ArrayList<>();

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized ActivityHolder getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityHolder();
        }
        return sInstance;
    }

    /**
     * 添加Activity
     *
     * @param activity 创建的Activity
     */
    public synchronized void add(Activity activity) {
        // No duplicate check: adding the same activity twice leaves two entries.
        mActivities.add(activity);
    }

    /**
     * 移除Activity
     *
     * @param activity 销毁的Activity
     */
    public synchronized void remove(Activity activity) {
        // Removes only the first matching entry; an activity that is not listed is ignored.
        mActivities.remove(activity);
    }

    /**
     * 获取当前（栈顶）Activity
     *
     * @return 当前Activity，没有则为null
     */
    public synchronized Activity getCurrentActivity() {
        if (mActivities.isEmpty()) {
            return null;
        }
        return mActivities.get(mActivities.size() - 1);
    }

    /**
     * 关闭当前所有Activity
     */
    public synchronized void finishCurrAllActivities() {
        // Copying and clearing first means the loop never walks the list that later add or remove
        // calls change.
        ArrayList<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
