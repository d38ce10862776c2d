/*
 * Base presenter keeping a reference to its view, with empty result and destroy hooks that the MVP
 * page bases call.
 */
package com.brivivia.framework.base;

import android.content.Intent;

/**
 * Presenter基类
 *
 * @param <V> 视图
 */
public class BasePresenter<V> {

    // 视图
    protected V mView;

    /**
     * With this constructor mView stays null until a subclass sets it.
     */
    public BasePresenter() {
    }

    public BasePresenter(V view) {
        mView = view;
    }

    /**
     * 页面返回结果，子类可覆盖
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 页面销毁时调用，子类可覆盖
     */
    public void onDestroy() {
    }
}
