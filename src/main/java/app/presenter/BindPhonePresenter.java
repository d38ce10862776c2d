/*
 * Submits a phone verification for a user on the presenter's background handler and reports the
 * outcome to the view. bindPhone stores the four inputs in fields and posts background message 16,
 * and that handler reads those fields when it runs. Every view callback is sent back through
 * runOnUiThread.
 */
package app.presenter;

import android.os.Message;

import app.api.request.PhoneVerifyRequest;
import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.user.UserInfo;

public class BindPhonePresenter extends BaseWorkerPresenter<BindPhonePresenter.BindPhoneView>{

    /**
     * Written by bindPhone and read by background message 16. A second bindPhone call made before
     * the first message runs replaces the values that the pending request will send.
     */
    public String userName;
    public String token;
    public String phone;
    public String smsCode;

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 16: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.showLoading();
                    }
                });

                // The request is made inline on the background message, after showLoading has been
                // queued. Its success flag is read right away to choose between showUserInfo and
                // showError.
                final PhoneVerifyRequest request = new PhoneVerifyRequest().submitVerify(userName,
                        token, phone, smsCode);
                if (request.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.showUserInfo(request.getUserInfo());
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
            break;
        }
    }

    public void bindPhone(String userName, String token, String phone, String smsCode) {
        this.userName = userName;
        this.token = token;
        this.phone = phone;
        this.smsCode = smsCode;

        sendEmptyBackgroundMessage(16);
    }


    public BindPhonePresenter(BindPhoneView view) {
        super(view);
    }



    public interface BindPhoneView{
        void showLoading();

        void showUserInfo(UserInfo userInfo);

        void showError(String msg);
    }
}
