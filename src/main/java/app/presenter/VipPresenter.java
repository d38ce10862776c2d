/*
 * Loads VIP info in the background. requestVipInfo posts message 17, and the worker calls
 * VipRequest. On success it passes the info as UI message 1; on failure it sends UI message 2 and
 * toasts the server message. handleUiMessage maps 1 and 2 to showVip and showVipError, so every
 * view call stays on the UI thread.
 */
package app.presenter;

import android.os.Message;

import app.api.request.VipRequest;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.entity.VipInfo;

public class VipPresenter extends BaseWorkerPresenter<VipPresenter.VipView> {

    public VipPresenter(VipView v) {
        super(v);
    }

    public interface VipView {

        void showVip(VipInfo info);

        void showVipError();

    }

    public void requestVipInfo() {
        sendEmptyBackgroundMessage(17);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case 17: {
                VipRequest result = new VipRequest().requestVip();
                if (result.isSuccess()) {
                    Message message = obtainUiMessage();
                    message.what = 1;
                    // The VipInfo travels in msg.obj and is cast back in handleUiMessage.
                    message.obj = result.getVipInfo();
                    sendUiMessage(message);
                } else {
                    // The view's error state is sent before the toast, and the toast shows the
                    // server's message text.
                    sendEmptyUiMessage(2);
                    showToast(result.getMessage());
                }
            }
            break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                mView.showVip((VipInfo) msg.obj);
            }
            break;

            case 2: {
                mView.showVipError();
            }
            break;
        }
    }


}
