package app.presenter;

import android.os.Message;

import app.api.request.PhoneVerifyRequest;
import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.user.UserInfo;

public class UserInfoPresenter extends BaseWorkerPresenter<UserInfoPresenter.UserInfoView>{

    public String account;
    public String password;
    public String captcha;
    public String deviceToken;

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

                final PhoneVerifyRequest loginRequest = new PhoneVerifyRequest().submitVerify(account,
                        password, captcha, deviceToken);
                if (loginRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.showUserInfo(loginRequest.getUserInfo());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(loginRequest.getMessage());
                        }
                    });
                }
            }
            break;
        }
    }

    public void login(String account, String password, String captcha, String deviceToken) {
        this.account = account;
        this.password = password;
        this.captcha = captcha;
        this.deviceToken = deviceToken;

        sendEmptyBackgroundMessage(16);
    }


    public UserInfoPresenter(UserInfoView userInfoView) {
        super(userInfoView);
    }



    public interface UserInfoView{
        void showLoading();

        void showUserInfo(UserInfo userInfo);

        void showError(String msg);
    }
}
