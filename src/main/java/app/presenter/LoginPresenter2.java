/*
 * Runs a login-style request on the background worker. login posts message 16 with the name, and
 * the worker shows loading, waits three seconds, then sends the name with the session's user name
 * and token. On success, any returned user is saved to UserSession and a user-info-changed
 * broadcast goes out before the view is told. A verify-required answer and every other failure
 * each get their own view callback on the UI thread.
 */
package app.presenter;

import android.content.Intent;
import android.os.Message;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.DownloadAppTipInfo;
import com.brivivia.sdk.common.user.UserInfo;

import app.api.request.LoginRequest;
import app.user.UserSession;

public class LoginPresenter2 extends BaseWorkerPresenter<LoginPresenter2.ILoginView> {
    public LoginPresenter2(ILoginView view) {
        super(view);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 16) {
            // Only a String payload is handled; login always sends one, turning null into "".
            if (msg != null && msg.obj instanceof String) {
                // 显示 loading
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.showLoading();
                    }
                });

                try {
                    // Blocks the worker thread for three seconds before the request; if
                    // interrupted, it prints the trace and carries on.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                final String userName = (String) msg.obj;
                // Sends the name from the message along with the user name and token currently
                // held by UserSession.
                final LoginRequest request = new LoginRequest().queryOrder(userName, UserSession.getUserName(), UserSession.getToken());
                if (request.isSuccess()) {
                    // 登录信息
                    UserInfo loginInfo = request.getUserInfo();

                    // Saving and the broadcast happen only when user info came back; the view is
                    // told of success either way.
                    if (loginInfo != null) {
                        // 保存登录服务器返回的信息
                        UserSession.saveUser(loginInfo);
                        // 发送用户信息变更广播
                        BroadcastUtil.sendBroadcast(
                                new Intent(SDKActions.USER_INFO_CHANGED));
                    }
                    // 通知 UI 登录成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the request's state, money, time string, message and download
                            // tip to the view's five parameters in that order.
                            mView.showLoginSuccess(request.getState(), request.getMoney(), request.getTimeString(), request.getMessage(), request.getDownloadTipInfo());
                        }
                    });
                }
                else if (request.isVerifyRequired()) {
                    // 通知 UI 需要手动验证
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onVerifyRequired();
                        }
                    });
                }
                else {
                    // 通知 UI 请求失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(request.getMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * A null name is sent as "", so the worker's String check still passes and the request runs
     * with an empty name.
     */
    public void login(String userName) {
        Message message = obtainBackgroundMessage();
        message.what = 16;
        message.obj = userName != null ? userName : "";
        message.sendToTarget();
    }

    public interface ILoginView {
        void onVerifyRequired();

        void showLoading();

        void showError(String error);

        void showLoginSuccess(int emailVerify, int memberChannel, String avatarUrl, String message, DownloadAppTipInfo appTipInfo);
    }
}
