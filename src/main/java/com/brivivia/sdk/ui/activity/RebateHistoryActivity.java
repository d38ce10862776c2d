/*
 * Lists the user's rebate applications on the shared list base class, with RebateRecordAdapter
 * drawing the rows and RebateRecordPresenter as the data source. A header shows optional HTML
 * intro text taken from ConfigHolder, and tapping a row opens that record's detail screen.
 */
package com.brivivia.sdk.ui.activity;

import app.config.ConfigHolder;
import app.adapter.RebateRecordAdapter;
import app.device.ResourceIds;
import app.nav.IntentRouter;
import app.presenter.RebateRecordPresenter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.base.BaseListActivity;
import com.brivivia.sdk.common.entity.RebateIntroInfo;
import com.brivivia.sdk.common.entity.RebateRecordInfo;

public class RebateHistoryActivity extends BaseListActivity<RebateRecordPresenter, RebateRecordInfo> implements RebateRecordPresenter.RebateRecordView {

    public TextView introText;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new RebateRecordAdapter();
    }

    @Override
    public RebateRecordPresenter initPresenter() {
        return new RebateRecordPresenter(this);
    }

    @Override
    public String getEmptyText() {
        return "暂无申请记录";
    }

    @Override
    public View getHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.header_rebate_history, null);
        this.introText = (TextView) headerView.findViewById(ResourceIds.ViewIds.tv_rebate_intro);
        RebateIntroInfo rebateIntroInfo = ConfigHolder.getInstance().getRebateIntroInfo();
        // The intro is hidden when the config has no intro object or its history text is empty;
        // otherwise the text is parsed as HTML, so tags in it render as formatting.
        if (rebateIntroInfo == null || TextUtils.isEmpty(rebateIntroInfo.getHistory())) {
            this.introText.setVisibility(View.GONE);
        } else {
            this.introText.setVisibility(View.VISIBLE);
            this.introText.setText(Html.fromHtml(rebateIntroInfo.getHistory()));
        }
        return headerView;
    }

    @Override
    public void initRecyclerView() {
        // Runs the base list setup first, then sets the title and a top-right service button that
        // opens the customer-service center.
        super.initRecyclerView();
        setTitleText("申请记录");
        showView(ResourceIds.ViewIds.btn_service, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentRouter.openCurrentServiceCenter();
            }
        });
    }

    @Override
    public void onItemClicked(int position, RebateRecordInfo rebateRecordInfo) {
        // Passes the tapped record object itself to the router for the detail screen.
        IntentRouter.openRebateDetail(rebateRecordInfo);
    }
}
