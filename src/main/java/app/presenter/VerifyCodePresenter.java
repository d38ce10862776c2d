/*
 * Requests an SMS verification code and then runs a 60-step resend countdown on the UI side.
 * sendVerifyCode packs its arguments into a VerifyCodeRequest carried by background message 17.
 * The handler calls SmsCodeRequest and answers with UI message 32 on success, or UI message 33
 * with the error text. Message 32 starts the countdown, which reposts UI message 34 once a second
 * until it ends.
 */
package app.presenter;

import android.os.Message;

import app.api.request.SmsCodeRequest;
import app.list.ApiCallback;
import com.brivivia.framework.base.BaseWorkerPresenter;

/**
 * 验证码发送
 */
public class VerifyCodePresenter extends BaseWorkerPresenter<VerifyCodePresenter.VerifyCodeView> {

    /**
     * Counts ticks since the code was sent. Message 32 sets it to 0, and each message 34 adds one.
     */
    public int countdown;

    public VerifyCodePresenter(VerifyCodeView mView) {
        super(mView);
    }

    public void sendVerifyCode(String name, String token, String phone, int type) {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.name = name;
        request.phone = phone;
        request.token = token;
        request.type = type;
        Message msg = obtainBackgroundMessage();
        msg.what = 17;
        msg.obj = request;
        msg.sendToTarget();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 17: {
                // A message without a VerifyCodeRequest payload is dropped with no view callback.
                if (msg.obj == null || !(msg.obj instanceof VerifyCodeRequest)) {
                    break;
                }
                VerifyCodeRequest request = (VerifyCodeRequest) msg.obj;
                ApiCallback result = new SmsCodeRequest().requestSmsCode(
                        request.name, request.token, request.phone, request.type);
                if (result.isSuccess()) {
                    sendEmptyUiMessage(32);
                } else {
                    Message message = obtainUiMessage();
                    message.what = 33;
                    message.obj = result.getMessage();
                    message.sendToTarget();
                }
            }
            break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 32: {
                mView.onCodeSent();
                countdown = 0;
                sendEmptyUiMessage(34);
            }
            break;
            case 34: {
                // Starting from 0, the first tick makes it 1 and shows 59. The view sees 59 down
                // to 1, one per second, and the tick that reaches 60 calls onCountdownFinished and
                // stops reposting.
                countdown++;
                if (countdown < 60) {
                    mView.showCountdown(60 - countdown);
                    sendEmptyUiMessageDelayed(34, 1000);
                } else {
                    mView.onCountdownFinished();
                }
            }
            break;
            case 33: {
                mView.showCodeError((String) msg.obj);
            }
            break;
        }
    }

    public void resetCountdown() {
        // Setting 60 makes the next pending tick raise it to 61, which fails the check and ends
        // the countdown through onCountdownFinished.
        countdown = 60;
    }

    /**
     * Carries the four arguments inside the message, so overlapping sendVerifyCode calls each keep
     * their own values.
     */
    public static class VerifyCodeRequest {
        public String name;
        public String phone;
        public String token;
        public int type;
    }

    /**
     * 验证码界面
     */
    public interface VerifyCodeView {
        void onCodeSent();

        void showCountdown(int countdown);

        void onCountdownFinished();

        void showCodeError(String msg);
    }
}
