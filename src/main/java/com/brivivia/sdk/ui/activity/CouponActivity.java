/*
 * Hosts the coupon fragment under a title bar; it has no presenter.
 */
package com.brivivia.sdk.ui.activity;

import app.account.panel.CouponFragment;
import app.device.ResourceIds;

import android.os.Bundle;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.common.base.BaseTitleActivity;

/**
 * 领券中心页面
 */
public class CouponActivity extends BaseTitleActivity {

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_coupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ResourceIds.ViewIds.layoutContent, CouponFragment.newInstance())
                    .commitAllowingStateLoss();
        }
        // The title is set on every creation, including recreation.
        setTitleText(getString(ResourceIds.StringIds.tabTitleFourth));
    }
}
