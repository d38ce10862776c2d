/*
 * Resets a password by phone code. modifyPassword stores the inputs in fields and posts background
 * message 16. handleBackgroundMessage then submits PhonePasswordResetRequest and passes the
 * outcome to the view through runOnUiThread.
 */
package app.presenter;

import android.os.Message;

import app.api.request.PhonePasswordResetRequest;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.user.UserInfo;

/**
 * 通过手机验证码修改密码
 */
public class ModifyPwdPresenter extends BaseWorkerPresenter<ModifyPwdPresenter.ModifyPwdView> {

    public String phone;
    public String password;
    public String code;

    public ModifyPwdPresenter(ModifyPwdView view) {
        super(view);
    }

    public void modifyPassword(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
        // The inputs are read from the fields when the message is handled, so a second call before
        // then makes both messages send the latest values.
        sendEmptyBackgroundMessage(16);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 16) {
            // The request is built and submitted in one call. On success the view gets the
            // returned user info, and on failure it gets the request's message.
            final PhonePasswordResetRequest request = new PhonePasswordResetRequest().submitReset(phone, password, code);
            if (request.isSuccess()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.onUpdateSuccess(request.getUserInfo());
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(request.getMessage());
                    }
                });
            }
        }
    }

    public interface ModifyPwdView {

        void onUpdateSuccess(UserInfo userInfo);

        void showError(String msg);
    }
}
