/*
 * Binds a phone number to an account on the background worker. submit stores the user name, token,
 * phone and SMS code in fields, then posts message 16. The worker first shows progress on the UI
 * thread, then runs the bind request. It reports either the returned user or the request's error
 * message back on the UI thread.
 */
package app.presenter;

import android.os.Message;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.user.UserInfo;

import app.api.request.BindPhoneRequest;

public class BindAccountPresenter extends BaseWorkerPresenter<BindAccountPresenter.IBindAccountView> {

    public String userName;
    public String token;
    public String phone;
    public String smsCode;

    public BindAccountPresenter(IBindAccountView view) {
        super(view);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        // 16 is the code that submit posts; other message codes are left to the base class.
        if (msg.what == 16) {

            // 显示进度
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.showProgress();
                }
            });


            // Runs on the background thread and reads the fields stored by submit; final so the UI
            // runnables can read its result.
            final BindPhoneRequest request = new BindPhoneRequest().requestBindPhone(userName, token, phone, smsCode);
            if (request.isSuccess()) {
                // 请求成功
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 通知UI成功
                        mView.onBindSuccess(request.getUser());
                    }
                });
            } else {
                // 请求失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.onBindFailed(request.getMessage());
                    }
                });
            }
        }
    }

    /**
     * The fields are set before the message is sent, so the worker reads this call's values.
     */
    public void submit(String userName, String token, String phone, String smsCode) {
        this.userName = userName;
        this.token = token;
        this.phone = phone;
        this.smsCode = smsCode;

        // 通知后台线程发起请求
        sendEmptyBackgroundMessage(16);
    }

    public interface IBindAccountView {

        void showProgress();

        void onBindSuccess(UserInfo userInfo);

        void onBindFailed(String errorMessage);

    }

}
