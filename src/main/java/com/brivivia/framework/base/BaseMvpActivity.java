/*
 * Base Activity that pairs the page with an optional presenter: the subclass builds it in
 * initPresenter during onCreate, and it is told to clean up in onDestroy.
 */
package com.brivivia.framework.base;

import android.os.Bundle;

/**
 * MVP模式Activity基类
 *
 * @param <P> Presenter
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    /**
     * 创建Presenter，可为null
     */
    public abstract P initPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before the parent onCreate runs, so the presenter already exists when that code
        // executes.
        mPresenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The page is torn down first and the presenter afterwards; the null check lets pages that
        // return no presenter use this base.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
