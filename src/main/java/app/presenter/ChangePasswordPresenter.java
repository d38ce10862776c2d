/*
 * Changes an account password off the UI thread. changePassword stores the user name and the old
 * and new passwords in fields, then posts background message 16. That handler submits them through
 * ChangePasswordRequest and reports the result to the view on the UI thread. The fields are the
 * only channel between the call and the worker, so a second call made before the worker reads them
 * replaces the values that get sent.
 */
package app.presenter;

import android.os.Message;

import app.api.request.ChangePasswordRequest;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.user.UserInfo;

public class ChangePasswordPresenter extends BaseWorkerPresenter<ChangePasswordPresenter.ChangePasswordView> {

    /**
     * These fields are written by changePassword on the caller's thread and read by the background
     * handler; they are public and can be changed from outside.
     */
    public String userName, oldPassword, newPassword;

    public ChangePasswordPresenter(ChangePasswordView v) {
        super(v);
    }

    public void changePassword(String userName, String oldPassword, String newPassword) {
        this.userName = userName;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        // The code 16 must match the case label in handleBackgroundMessage, or the request is
        // never sent.
        sendEmptyBackgroundMessage(16);
    }

    public interface ChangePasswordView {

        void onAccountInfo(UserInfo userInfo);

        void onChangeFailed(String msg);

    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 16: {
                ChangePasswordRequest result = new ChangePasswordRequest().submitChangePassword(userName, oldPassword, newPassword);
                // On success the view receives the user info returned by the request; on failure
                // it receives the server's message text. Both callbacks run on the UI thread.
                if (result.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onAccountInfo(result.getUserInfo());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onChangeFailed(result.getMessage());
                        }
                    });
                }
            }
        }
    }
}
