/*
 * Shows a tip message with a confirm button inside the login activity and forwards the confirm tap
 * to that activity's presenter. The tip can be set before or after the view exists: setTip stores
 * it and writes it at once if the title view is bound, and onViewCreated applies any stored value.
 */
package app.account.panel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.device.ResourceIds;

import com.brivivia.framework.base.BaseFragment;
import com.brivivia.sdk.ui.activity.LoginActivity;

/**
 * 描述：登录提示界面
 */
public class LoginTipFragment extends BaseFragment implements View.OnClickListener{

    public LoginActivity loginActivity;
    public TextView titleView;
    public TextView confirmButton;
    public String tip;

    public static LoginTipFragment newInstance(){
        return new LoginTipFragment();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragmentLoginTip;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast to the login activity so that confirm clicks can reach its presenter.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            loginActivity.getPresenter().onTipConfirmed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView)view.findViewById(ResourceIds.ViewIds.tipText);
        confirmButton = (TextView)view.findViewById(ResourceIds.ViewIds.confirmButton);
        confirmButton.setOnClickListener(this);

        // Applies a tip that arrived through setTip before the view was inflated.
        if (tip != null) {
            titleView.setText(tip);
        }
    }

    public void setTip(String tip) {
        this.tip = tip;
        if (titleView != null) {
            titleView.setText(tip);
        }
    }
}
