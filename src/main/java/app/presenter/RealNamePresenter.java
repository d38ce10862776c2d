/*
 * Submits real-name identity verification and queries the saved verification status.
 * submitRealName stores four strings and posts background message 16, which calls
 * RealNameVerifyRequest. On success the handler records the verified flag, name and id number on
 * the session user and calls onAccountLoaded; otherwise it calls onBindFailed. scheduleQuery posts
 * message 17 after 300 ms, which checks the status with the session's name and token.
 */
package app.presenter;

import android.os.Message;

import app.api.request.RealNameStatusRequest;
import app.api.request.RealNameVerifyRequest;
import app.user.UserSession;

import com.brivivia.framework.base.BaseWorkerPresenter;

public class RealNamePresenter extends BaseWorkerPresenter<RealNamePresenter.RealNameView> {

    /**
     * Written by submitRealName and read by the worker; a later call made before the worker runs
     * replaces them.
     */
    public String userName, token, name, idCard;

    public RealNamePresenter(RealNameView v) {
        super(v);
    }

    public void submitRealName(String userName, String token, String name, String idCard) {
        this.userName = userName;
        this.token = token;
        this.name = name;
        this.idCard = idCard;
        sendEmptyBackgroundMessage(16);
    }

    public void scheduleQuery() {
        // The query runs after 300 ms, and a failed query gives no callback.
        sendEmptyBackgroundMessageDelayed(17, 300);
    }

    public interface RealNameView {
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

                RealNameVerifyRequest result = new RealNameVerifyRequest().requestRealName(userName, token, name, idCard);
                if (result.isSuccess()) {
                    // The session user is marked as verified (1) and stores the submitted name and
                    // id number; this happens on the background thread.
                    UserSession.getUserInfo().setIsIdentityReg(1);
                    UserSession.getUserInfo().setCardName(name);
                    UserSession.getUserInfo().setCardNumber(idCard);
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
                // These locals shadow the fields, so the query uses the session's current
                // credentials rather than those passed to submitRealName.
                String userName = UserSession.getUserName();
                String token = UserSession.getToken();
                RealNameStatusRequest result = new RealNameStatusRequest().requestRealNameStatus(userName, token);
                // Only a successful query with state 1 reaches the view; any other outcome is
                // ignored.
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
