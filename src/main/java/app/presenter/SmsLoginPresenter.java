package app.presenter;

import android.os.Message;

import app.api.request.ChangePasswordRequest;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.user.UserInfo;

public class SmsLoginPresenter extends BaseWorkerPresenter<SmsLoginPresenter.SmsLoginView> {

    public String phone, smsCode, inviteCode;

    public SmsLoginPresenter(SmsLoginView v) {
        super(v);
    }

    public void submitSmsCode(String phone, String smsCode, String inviteCode) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.inviteCode = inviteCode;
        sendEmptyBackgroundMessage(16);
    }

    public interface SmsLoginView {

        void onAccountInfo(UserInfo userInfo);

        void onSmsError(String msg);

    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 16: {
                ChangePasswordRequest result = new ChangePasswordRequest().submitChangePassword(phone, smsCode, inviteCode);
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
                            mView.onSmsError(result.getMessage());
                        }
                    });
                }
            }
        }
    }
}
