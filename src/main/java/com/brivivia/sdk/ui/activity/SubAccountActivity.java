/*
 * Shows the user's sub accounts in a SubAccountView, taking the list from UserSession when the
 * screen is created. No presenter is used.
 */
package com.brivivia.sdk.ui.activity;

import app.user.UserSession;
import app.device.ResourceIds;

import android.os.Bundle;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.entity.SubAccountInfo;
import com.brivivia.sdk.ui.widget.SubAccountView;

import java.util.List;

/**
 * 小号管理界面
 */
public class SubAccountActivity extends BaseTitleActivity {

    public SubAccountView subAccountView;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activitySubAccount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("小号管理");

        initViews();
    }

    public final void initViews() {
        subAccountView = (SubAccountView) findViewById(ResourceIds.ViewIds.subAccountView);

        // Read once at creation; a null or empty list leaves the view untouched, and later session
        // changes are not reflected until the screen is rebuilt.
        final List<SubAccountInfo> infos = UserSession.getInstance().getSubAccounts();
        if (infos != null && infos.size() > 0) {
            subAccountView.appendSubAccounts(infos);
        }
    }
}
