/*
 * Hosts the rebate application screen. It has no presenter of its own and places a
 * RebateTabFragment in the layout container, which holds the actual content. The title bar gets a
 * history button leading to the rebate history screen and a service button leading to customer
 * service.
 */
package com.brivivia.sdk.ui.activity;

import app.account.panel.RebateTabFragment;
import app.device.ResourceIds;
import app.nav.IntentRouter;

import android.os.Bundle;
import android.view.View;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.common.base.BaseTitleActivity;

public class RebateListActivity extends BaseTitleActivity {

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_rebate_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved, at the cost of the change being left out of that saved state.
        getSupportFragmentManager().beginTransaction().add(ResourceIds.ViewIds.layout_container, RebateTabFragment.newInstance()).commitAllowingStateLoss();
        setTitleText("申请返利");
        showView(ResourceIds.ViewIds.btn_rebate_history, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentRouter.openRebateHistory();
            }
        });
        showView(ResourceIds.ViewIds.btn_service, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentRouter.openCurrentServiceCenter();
            }
        });
    }
}
