/*
 * Shows the user's gift list using the base list screen, with GiftListPresenter as the view's
 * presenter and GiftAdapter rendering rows. Tapping a row copies that gift's code to the
 * clipboard, but only when the gift is in the got state.
 */
package com.brivivia.sdk.ui.activity;

import app.device.AppHelper;
import app.presenter.GiftListPresenter;
import app.adapter.GiftAdapter;

import android.view.View;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseListActivity;
import com.brivivia.sdk.common.entity.GiftInfo;

public class MyGiftListActivity extends BaseListActivity<GiftListPresenter, GiftInfo>
        implements GiftListPresenter.GiftListView {
    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new GiftAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as the row's GiftInfo. A null tag or any state
                // other than STATE_GOT makes the tap do nothing.
                GiftInfo giftInfo = (GiftInfo) v.getTag();
                if (giftInfo != null && giftInfo.getState() == GiftInfo.STATE_GOT) {
                    AppHelper.copyToClipboard(giftInfo.getGiftCode());
                    ToastUtil.show("已复制");
                }
            }
        });
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();

        setTitleText("我的礼包");
    }

    @Override
    public GiftListPresenter initPresenter() {
        return new GiftListPresenter(this);
    }
}
