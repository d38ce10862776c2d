/*
 * Coupon picker page: lists coupons through CouponListPresenter and sends the tapped one back to
 * the caller as its result.
 */
package com.brivivia.sdk.ui.activity;

import app.adapter.CouponAdapter;
import app.presenter.CouponListPresenter;

import android.content.Intent;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.base.BaseListActivity;
import com.brivivia.sdk.common.entity.CouponInfo;

/**
 * 选择代金券（支付页，结果以 requestCode 32 返回 couponinfo）
 */
public class CouponChooseActivity extends BaseListActivity<CouponListPresenter, CouponInfo>
        implements CouponListPresenter.CouponListView, CouponAdapter.CouponSelectListener {

    @Override
    public BaseRecyclerAdapter createAdapter() {
        CouponAdapter couponAdapter = new CouponAdapter();
        // Marks the coupon whose id came in the "couponid" extra as selected; with no extra the
        // value is null.
        couponAdapter.setSelectedId(getIntent().getStringExtra("couponid"));
        // This page receives the tap through onCouponSelected.
        couponAdapter.setSelectListener(this);
        return couponAdapter;
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setTitleText("选择代金券");
    }

    @Override
    public CouponListPresenter initPresenter() {
        // 按订单金额(分)查询可用的代金券
        return new CouponListPresenter(this, getIntent().getIntExtra("money", 0));
    }

    @Override
    public void onCouponSelected(CouponInfo info) {
        Intent data = new Intent();
        // CouponInfo must be Parcelable or Serializable for putExtra to accept it; the caller
        // reads it back under "couponinfo".
        data.putExtra("couponinfo", info);
        setResult(RESULT_OK, data);
        // Finishing right after setResult returns the choice to the caller at once.
        finish();
    }
}
