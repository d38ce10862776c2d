/*
 * Shows the user's payment records as a list. The base list activity supplies the list behaviour,
 * and this subclass only provides the record adapter, a presenter with this activity as its view,
 * the layout and the title.
 */
package com.brivivia.sdk.ui.activity;

import app.device.ResourceIds;
import app.presenter.PayRecordPresenter;
import app.adapter.PayRecordAdapter;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.base.BaseListActivity;
import com.brivivia.sdk.common.entity.PayRecordInfo;

public class ChargeHistoryActivity extends BaseListActivity<PayRecordPresenter, PayRecordInfo>
        implements PayRecordPresenter.PayRecordView {
    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PayRecordAdapter();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // The title is set after the base list set-up has run.
        setTitleText("充值记录");
    }

    @Override
    public PayRecordPresenter initPresenter() {
        return new PayRecordPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_charge_history;
    }

}
