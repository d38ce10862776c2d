/*
 * Drives login, registration, password reset and saved-account loading for a login screen. Login
 * is guarded by requestTag: login stores the type and params, stamps a new tag from the current
 * time and posts it as background message 17. That message starts a thread, which checks the tag
 * again before and after its network call and drops its result once cancelLogin clears the tag or
 * a newer login replaces it. Registration and reset run directly in the background handler and
 * take their fields from a String array in msg.obj. Results come back as numbered UI messages,
 * which handleUiMessage maps to LoginView callbacks.
 */
package app.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.api.request.LoginBaseRequest;
import app.api.request.RegisterRequest;
import app.api.request.PasswordLoginRequest;
import app.api.request.PasswordResetRequest;
import app.api.request.SmsLoginRequest;
import app.api.request.TokenLoginRequest;
import app.list.ApiCallback;
import app.nav.AsyncLoader;
import app.report.StatsReporter;
import app.user.UserHolder;
import app.user.UserSession;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.List;

public class LoginPresenter extends BaseWorkerPresenter<LoginPresenter.LoginView> {

    /**
     * These are the background message codes for register and reset; the login start uses the bare
     * code 17.
     */
    private static final int MSG_CHECK_REGISTER = 18;
    private static final int MSG_RESET_PASSWORD = 19;

    /**
     * These UI codes belong to register; the other UI codes (1-4, 6, 8, 9, 16) appear as bare
     * numbers in handleUiMessage.
     */
    private static final int MSG_SHOW_REGISTER_LOADING = 5;
    private static final int MSG_SHOW_REGISTER_FAILED = 7;

    /**
     * volatile because login and cancelLogin write it on the caller's thread while the login
     * thread reads it.
     */
    public volatile String requestTag;
    /**
     * The keys read depend on loginType: type 1 uses phone and smsCode, type 2 uses username and
     * pwd, and type 3 uses username, token and userid.
     */
    public Bundle loginParams;
    public int loginType;


    public LoginPresenter(LoginView v) {
        super(v);
    }

    /**
     * Replays the last type and params under a fresh tag; loginParams must have been set by an
     * earlier login call.
     */
    public void retryLogin() {
        login(loginType, loginParams);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {

            case 17: {
                // The tag arrives in msg.obj, so the thread can compare it with requestTag to tell
                // whether it is still the current login.
                startLoginTask((String) msg.obj);
            }
            break;

            case MSG_CHECK_REGISTER: {
                // The view is switched to register loading before the blocking request starts.
                sendEmptyUiMessage(MSG_SHOW_REGISTER_LOADING);
                String[] fieldsArray = (String[]) msg.obj;
                String name = fieldsArray[0];
                String password = fieldsArray[1];
                String realName = "";
                String idCard = "";

                // realName and idCard are read only from a four-entry array and otherwise stay
                // empty strings; registerAccount always builds four entries.
                if (fieldsArray.length == 4) {
                    realName = fieldsArray[2];
                    idCard = fieldsArray[3];
                }
                RegisterRequest result = new RegisterRequest().requestRegister(name, password, realName, idCard);
                // Success needs both the success flag and a returned user. The user is then saved,
                // and stats count it as both a login and a registration.
                if (result.isSuccess() && result.getUser() != null) {
                    UserSession.saveUser(result.getUser());
                    Message msg1 = new Message();
                    msg1.what = 6;
                    // The server message goes with UI code 6, so the view can toast it on success.
                    msg1.obj = result.getMessage();
                    sendUiMessage(msg1);

                    StatsReporter.onEventLogin(true);
                    StatsReporter.onEventRegister(true);
                } else {
                    ToastUtil.show(result.getMessage());
                    sendEmptyUiMessage(MSG_SHOW_REGISTER_FAILED);

                    StatsReporter.onEventLogin(false);
                    StatsReporter.onEventRegister(false);
                }
            }
            break;

            case MSG_RESET_PASSWORD: {
                sendEmptyUiMessage(8);
                String[] fieldsArray = (String[]) msg.obj;
                String name = fieldsArray[0];
                String smsCode = fieldsArray[1];
                String newPassword = fieldsArray[2];

                ApiCallback result = new PasswordResetRequest().requestPasswordReset(name, smsCode, newPassword);
                if (result.isSuccess()) {
                    // After a reset, the stored current user's token is blanked and the user is
                    // written back through UserHolder; nothing changes when there is no current
                    // user.
                    UserInfo userInfo = UserHolder.getCurrentUser();
                    if (userInfo != null) {
                        userInfo.setToken("");
                        UserHolder.updateUser(userInfo);
                    }

                    sendEmptyUiMessage(9);
                } else {
                    ToastUtil.show(result.getMessage());
                    sendEmptyUiMessage(16);
                }
            }
            break;

        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Codes 1-4 are for login, 5-7 for register, and 8, 9 and 16 for reset. UI code 16 is
        // separate from background code 16, which this presenter does not use.
        switch (msg.what) {
            case 1: {
                mView.showLoginLoading();
            }
            break;

            case 2: {
                mView.showLoginSuccess();
            }
            break;

            case 3: {
                mView.showLoginFailed();
            }
            break;

            case 4: {
                mView.onLoginCanceled();
            }
            break;

            case MSG_SHOW_REGISTER_LOADING: {
                mView.showRegisterLoading();
            }
            break;

            case 6: {
                // The toast is shown only when the server sent a non-empty message;
                // showRegisterSuccess is called either way.
                if (msg.obj != null && !TextUtils.isEmpty((String) msg.obj)) {
                    ToastUtil.show((String) msg.obj);
                }
                mView.showRegisterSuccess();

            }
            break;

            case MSG_SHOW_REGISTER_FAILED: {
                mView.onRegisterDone();
            }
            break;

            case 8: {
                mView.showLoadingDialog();
            }
            break;

            case 9: {
                mView.onPasswordResetSuccess();
            }
            break;

            case 16: {
                mView.onPasswordResetFailed();
            }
            break;

        }
    }

    public Bundle getLoginParams() {
        return loginParams;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Returns the phone for SMS login (1) and the user name for password (2) or token (3) login;
     * any other type gives "". loginParams must be non-null for types 1 to 3.
     */
    public String getAccountName() {
        String text = "";
        if (loginType == 1) {
            text = loginParams.getString("phone");
        } else if (loginType == 2) {
            text = loginParams.getString("username");
        } else if (loginType == 3) {
            text = loginParams.getString("username");
        }
        return text;
    }

    /**
     * 清除请求TAG
     */
    public void clearRequestTag() {
        // An empty tag never equals a timestamp tag, so a running login thread drops its result at
        // its next check.
        requestTag = "";
    }

    /**
     * Both loaders read users off the main thread and pass them to showAccounts with a type of 1
     * for all users and 0 for cached users.
     */
    public void loadAccounts() {
        AsyncLoader.execute(new AsyncLoader.DataSource<List<UserInfo>>() {
            @Override
            public List<UserInfo> load() {
                return UserHolder.getUsers();
            }
        }, new AsyncLoader.ResultCallback<List<UserInfo>>() {
            @Override
            public void onResult(List<UserInfo> result) {
                mView.showAccounts(result, 1);
            }
        });
    }

    public void loadCachedAccounts() {
        AsyncLoader.execute(new AsyncLoader.DataSource<List<UserInfo>>() {
            @Override
            public List<UserInfo> load() {
                return UserHolder.getCachedUsers();
            }
        }, new AsyncLoader.ResultCallback<List<UserInfo>>() {
            @Override
            public void onResult(List<UserInfo> result) {
                mView.showAccounts(result, 0);
            }
        });
    }


    public interface LoginView {

        void onPasswordResetSuccess();

        void showLoginSuccess();

        void showLoginFailed();

        void showLoadingDialog();

        void showLoginLoading();

        void showRegisterLoading();

        void onRegisterDone();

        void showRegisterSuccess();

        void onLoginCanceled();

        void onPasswordResetFailed();

        /**
         * The type is 1 when the list comes from loadAccounts and 0 when it comes from
         * loadCachedAccounts.
         */
        void showAccounts(List<UserInfo> users, int type);

        /**
         * Called only from the token-login failure path when the server reports an expired token,
         * and on the UI thread.
         */
        void onTokenExpired();

    }

    /**
     * 登录数据请求TAG缓存
     */
    public void login(int loginType, Bundle loginParams) {
        this.loginType = loginType;
        this.loginParams = loginParams;
        // If login is called with tag A and then again with tag B, requestTag becomes B, so the
        // thread started for A fails its tag.equals check and exits.
        requestTag = String.valueOf(System.currentTimeMillis());
        Message msg = obtainBackgroundMessage();
        msg.what = 17;
        msg.obj = requestTag;
        // Removing queued 17 messages first leaves at most one pending login start in the queue.
        removeBackgroundMessages(17);
        sendBackgroundMessage(msg);
    }

    public void cancelLogin() {
        clearRequestTag();
        // This drops a queued start, and UI message 4 tells the view the login was cancelled. A
        // thread that is already running is stopped only by the cleared tag.
        removeBackgroundMessages(17);
        sendEmptyUiMessage(4);
    }

    /**
     * 登录提示页确认：取消当前登录，回到登录页
     */
    public void onTipConfirmed() {
        cancelLogin();
    }

    public void registerAccount(String name, String password, String realName, String idCard) {
        Message msg = obtainBackgroundMessage();
        msg.what = MSG_CHECK_REGISTER;
        msg.obj = new String[] {name, password, realName, idCard};
        // Only the latest register request stays queued; one already running goes on.
        removeBackgroundMessages(MSG_CHECK_REGISTER);
        sendBackgroundMessage(msg);
    }

    public void resetPassword(String phone, String smsCode, String newPassword) {
        Message msg = obtainBackgroundMessage();
        msg.what = MSG_RESET_PASSWORD;
        msg.obj = new String[] {phone, smsCode, newPassword};
        // As with registration, only the latest reset request stays queued.
        removeBackgroundMessages(MSG_RESET_PASSWORD);
        sendBackgroundMessage(msg);
    }

    /**
     * 开始登录任务
     *
     * @param tag 当前登录的TAG值
     */
    public final void startLoginTask(String tag) {
        // The login runs on its own thread rather than in the background handler, so the handler
        // can still take cancel, register and reset messages meanwhile.
        new Thread(new Runnable() {
            public void run() {
                if (!tag.equals(requestTag)) {
                    return;
                }

                // The second check catches a cancel made while the loading message was being
                // posted, before the network call starts.
                sendEmptyUiMessage(1);
                if (!tag.equals(requestTag)) {
                    return;
                }

                LoginBaseRequest result = null;
                // The login type chooses the request: 1 is SMS code, 2 is password, 3 is saved
                // token.
                if (getLoginType() == 1) {
                    String phone = loginParams.getString("phone");
                    String smsCode = loginParams.getString("smsCode");
                    result = new SmsLoginRequest().loginBySms(phone, smsCode);

                } else if (getLoginType() == 2) {
                    String username = loginParams.getString("username");
                    String password = loginParams.getString("pwd");
                    result = new PasswordLoginRequest().loginByPassword(username, password);
                } else if (getLoginType() == 3) {
                    String username = loginParams.getString("username");
                    String token = loginParams.getString("token");
                    String userId = loginParams.getString("userid");
                    result = new TokenLoginRequest().loginByToken(username, token, userId);
                }

                // This check runs after the network call. A cancel or a newer login made during
                // the request discards this result without saving the user or touching the view.
                if (!tag.equals(requestTag)) {
                    return;
                }

                if (result.isSuccess() && result.getUserInfo() != null) {
                    UserSession.saveUser(result.getUserInfo());
                    sendEmptyUiMessage(2);

                    // 登录统计
                    StatsReporter.onEventLogin(true);

                    // 注册统计
                    if (result.getUserInfo().getIsNewUser() == 1) {
                        // The login also counts as a registration when the server marks the user
                        // as new (isNewUser == 1).
                        StatsReporter.onEventRegister(true);
                    }
                } else {

                    // Only a token login can report an expired token. The stored token in
                    // loginParams is then blanked, so retryLogin sends an empty token, and the
                    // view is told.
                    if (result instanceof TokenLoginRequest) {
                        boolean tokenExpired = ((TokenLoginRequest) result).isTokenExpired();
                        if (tokenExpired) {
                            loginParams.putString("token", "");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Returns early if the view reference is null when the
                                    // runnable runs.
                                    if (mView == null) {
                                        return;
                                    }
                                    mView.onTokenExpired();
                                }
                            });
                        }
                    }

                    // On failure the server message is toasted and UI code 3 is sent, and the tag
                    // has already been checked at this point.
                    showToast(result.getMessage());
                    sendEmptyUiMessage(3);

                    // 登录统计
                    StatsReporter.onEventLogin(false);
                }
            }
        }).start();
    }
}
