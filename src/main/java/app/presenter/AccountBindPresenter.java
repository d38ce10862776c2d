package app.presenter;

import android.os.Message;

import app.api.request.RealNameStatusRequest;
import app.api.request.RealNameVerifyRequest;
import app.user.UserSession;

import com.brivivia.framework.base.BaseWorkerPresenter;

public class AccountBindPresenter extends BaseWorkerPresenter<AccountBindPresenter.AccountBindView> {

    public String openId, accessToken, nickname, avatarUrl;

    public AccountBindPresenter(AccountBindView v) {
        super(v);
    }

    public void bindAccount(String openId, String accessToken, String nickname, String avatarUrl) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        sendEmptyBackgroundMessage(16);
    }

    public void scheduleQuery() {
        sendEmptyBackgroundMessageDelayed(17, 300);
    }

    public interface AccountBindView {
        void onBindSuccess();
        void onBindFailed(String msg);
        void onAccountLoaded(int state, String tip, String userId);
        void onTokenLoaded(String cardName, String cardNumber);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 16: {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.onBindSuccess();
                    }
                });

                RealNameVerifyRequest result = new RealNameVerifyRequest().requestRealName(openId, accessToken, nickname, avatarUrl);
                if (result.isSuccess()) {
                    UserSession.getUserInfo().setIsIdentityReg(1);
                    UserSession.getUserInfo().setCardName(nickname);
                    UserSession.getUserInfo().setCardNumber(avatarUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onAccountLoaded(result.getState(), result.getTip(), result.getMessage());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onBindFailed(result.getMessage());
                        }
                    });
                }
            }
            break;

            case 17: {
                String userName = UserSession.getUserName();
                String token = UserSession.getToken();
                RealNameStatusRequest result = new RealNameStatusRequest().requestRealNameStatus(userName, token);
                if (result.isSuccess() && result.getState() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.onTokenLoaded(result.getName(), result.getIdcard());
                        }
                    });
                }
            }
            break;

        }
    }
}
