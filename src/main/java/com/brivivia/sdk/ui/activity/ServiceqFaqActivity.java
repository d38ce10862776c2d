/*
 * Lists frequently asked questions, loaded by FaqPresenter through the base list activity and
 * shown with FaqAdapter. The title comes from a string resource, and a button in the layout opens
 * the current service center.
 */
package com.brivivia.sdk.ui.activity;

import app.device.ResourceIds;
import app.nav.IntentRouter;
import app.presenter.FaqPresenter;
import app.adapter.FaqAdapter;

import android.view.View;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.base.BaseListActivity;
import com.brivivia.sdk.common.entity.FaqInfo;

/**
 * 常见问题 Activity
 */
public class ServiceqFaqActivity extends BaseListActivity<FaqPresenter, FaqInfo> implements FaqPresenter.FaqView {

    @Override
    public FaqPresenter initPresenter() {
        return new FaqPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new FaqAdapter();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setTitleText(getString(ResourceIds.StringIds.serviceFaqTitle));
        // Passes the service-center button id and its click listener to the base class's showView.
        showView(ResourceIds.ViewIds.btnServiceCenter, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开客服中心
                IntentRouter.openCurrentServiceCenter();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activityServiceFaq;
    }
}
