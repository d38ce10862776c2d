/*
 * Keeps the accounts that have logged in on this device as one JSON array in SharedPreferences,
 * most recent first. Every method reads the whole list, changes it and writes it back with a
 * synchronous commit. The methods are synchronized on the class, so these read-modify-write steps
 * do not interleave within the process. Accounts are matched by user id only.
 */
package app.user;

import app.core.AppContextHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivivia.sdk.common.user.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号，最近登录的在前
 */
public class UserHolder {

    private static final String PREFS_NAME = "btgo_sdk_users";
    private static final String KEY_USERS = "users";

    /**
     * 最近登录的账号
     */
    public static synchronized UserInfo getCurrentUser() {
        List<UserInfo> users = load();
        // Index 0 is the most recently saved account; the result is null when nothing is stored.
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 按用户id查找账号
     */
    public static synchronized UserInfo getUser(String userId) {
        for (UserInfo user : load()) {
            if (TextUtils.equals(user.getUserId(), userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * 绑定了手机号的账号（短信登录）
     */
    public static synchronized List<UserInfo> getUsers() {
        List<UserInfo> users = new ArrayList<>();
        for (UserInfo user : load()) {
            // Accounts whose bound phone number is null or empty are left out.
            if (!TextUtils.isEmpty(user.getBindPhoneNum())) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * 全部账号（账号登录）
     */
    public static synchronized List<UserInfo> getCachedUsers() {
        return load();
    }

    /**
     * 保存账号并移到最前
     */
    public static synchronized void saveUser(UserInfo userInfo) {
        List<UserInfo> users = load();
        // Every entry with the same user id is removed first, so the account appears once; saving
        // B on [A, B, C] gives [B, A, C].
        remove(users, userInfo);
        users.add(0, userInfo);
        store(users);
    }

    /**
     * 更新账号，位置不变
     */
    public static synchronized void updateUser(UserInfo userInfo) {
        List<UserInfo> users = load();
        for (int i = 0; i < users.size(); i++) {
            if (TextUtils.equals(users.get(i).getUserId(), userInfo.getUserId())) {
                users.set(i, userInfo);
                store(users);
                return;
            }
        }
        // An account not yet stored is appended at the end, not the front; updating D on [A, B, C]
        // gives [A, B, C, D].
        users.add(userInfo);
        store(users);
    }

    /**
     * 删除账号
     */
    public static synchronized void removeAccount(UserInfo userInfo) {
        List<UserInfo> users = load();
        remove(users, userInfo);
        store(users);
    }

    private static void remove(List<UserInfo> users, UserInfo userInfo) {
        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(users.get(i).getUserId(), userInfo.getUserId())) {
                users.remove(i);
            }
        }
    }

    private static SharedPreferences getPrefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static List<UserInfo> load() {
        String json = getPrefs().getString(KEY_USERS, "");
        // A missing or empty value gives a new empty list that callers may modify.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<UserInfo>>() {
        }.getType());
    }

    private static void store(List<UserInfo> users) {
        // commit writes synchronously, so the next load sees this list.
        getPrefs().edit().putString(KEY_USERS, new Gson().toJson(users)).commit();
    }
}
