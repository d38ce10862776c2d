/*
 * Base activity that wraps its window content in a SwipeBackLayout so a drag from the left edge
 * can close the page. The layout is created in onCreate and attached in onPostCreate, which runs
 * after onCreate has finished, so the content set up there is already in the decor view when it is
 * moved.
 */
package com.brivivia.sdk.ui.widget.swipeback;

import android.os.Bundle;

import com.brivivia.framework.base.BaseMvpActivity;
import com.brivivia.framework.base.BasePresenter;

/**
 * 支持左边缘右滑关闭的Activity基类
 */
public abstract class SwipeBackActivity<P extends BasePresenter> extends BaseMvpActivity<P> {

    public SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
