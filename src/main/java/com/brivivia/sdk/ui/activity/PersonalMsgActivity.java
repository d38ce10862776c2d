/*
 * Shows the messages screen: a titled activity with no presenter that adds a MessageFragment into
 * its content container.
 */
package com.brivivia.sdk.ui.activity;

import app.account.panel.MessageFragment;
import app.device.ResourceIds;

import android.os.Bundle;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.common.base.BaseTitleActivity;

public class PersonalMsgActivity extends BaseTitleActivity {

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activityPersonalMsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commitAllowingStateLoss lets the add go through even after state has been saved,
        // accepting that this transaction may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(ResourceIds.ViewIds.layoutContent, MessageFragment.newInstance())
                .commitAllowingStateLoss();
        setTitleText("消息");
    }
}
