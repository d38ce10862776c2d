package app.presenter;

import android.os.Message;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.user.UserInfo;

import app.api.request.BindPhoneRequest;

public class BindAccountPresenter extends BaseWorkerPresenter<BindAccountPresenter.IBindAccountView> {

    public String phone;
    public String code;
    public String ticket;
    public String source;

    public BindAccountPresenter(IBindAccountView passwordResetView) {
        super(passwordResetView);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 16) {

            // 显示进度
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.showProgress();
                }
            });


            final BindPhoneRequest request = new BindPhoneRequest().requestBindPhone(phone, code, ticket, source);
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

    public void submit(String phone, String code, String ticket, String source) {
        this.phone = phone;
        this.code = code;
        this.ticket = ticket;
        this.source = source;

        // 通知后台线程发起请求
        sendEmptyBackgroundMessage(16);
    }

    public interface IBindAccountView {

        void showProgress();

        void onBindSuccess(UserInfo userInfo);

        void onBindFailed(String errorMessage);

    }

}
