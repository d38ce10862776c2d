/*
 * Fragment form of the MVP base: creates the optional presenter in onCreate and forwards onDestroy
 * to it once the fragment itself is destroyed.
 */
package com.brivivia.framework.base;

import android.os.Bundle;

/**
 * MVP模式Fragment基类
 *
 * @param <P> Presenter
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P mPresenter;

    /**
     * 创建Presenter，可为null
     */
    public abstract P initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the parent onCreate so the presenter is available to any code that runs
        // from it.
        mPresenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pages may return null from initPresenter, so destruction is forwarded only when a
        // presenter exists.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
