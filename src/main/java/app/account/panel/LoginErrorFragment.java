/*
 * Shows a login failure text given through setMessage, with retry and cancel buttons that call
 * retryLogin and cancelLogin on the LoginActivity presenter.
 */
package app.account.panel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;
import app.presenter.LoginPresenter;

import com.brivivia.framework.base.BaseFragment;
import com.brivivia.sdk.ui.activity.LoginActivity;

/**
 * 登录-登录失败界面
 */
public class LoginErrorFragment extends BaseFragment implements View.OnClickListener {

    public LoginActivity loginActivity;
    public TextView messageText;
    public TextView retryButton;
    public TextView cancelButton;

    public static LoginErrorFragment newInstance() {
        return new LoginErrorFragment();
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.fragment_login_error;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after onViewCreated has wired the buttons; the click handler reads it.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageText = (TextView) view.findViewById(ViewIds.message_text);
        retryButton = (TextView) view.findViewById(ViewIds.retry_button);
        cancelButton = (TextView) view.findViewById(ViewIds.cancel_button);
        cancelButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        // The retry button carries a fixed prompt, while the changing error text goes to
        // messageText.
        retryButton.setText("登录失败，请点击重试");
    }

    /**
     * Writes to messageText, so it works only after onViewCreated has found that view.
     */
    public void setMessage(String err) {
        messageText.setText(err);
    }

    @Override
    public void onClick(View v) {
        if (v == retryButton) {
            // 重试登陆
            LoginPresenter presenter = loginActivity.getPresenter();
            presenter.retryLogin();
        } else if (v == cancelButton) {
            LoginPresenter presenter = loginActivity.getPresenter();
            presenter.cancelLogin();
        }
    }
}
