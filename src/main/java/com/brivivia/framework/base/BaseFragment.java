/*
 * Base fragment: onCreateView takes the view from getContentView() or inflates getLayoutResId(),
 * binds it through ButterKnifeHelper and keeps the returned handle. onDestroyView passes that
 * handle back to unbind, so bindings last only as long as the view. Toast helpers post to the host
 * activity's UI thread and can be called from any thread while attached; keyboard helpers use the
 * host activity's focused view.
 */
package com.brivivia.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brivivia.framework.helper.ButterKnifeHelper;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends BaseLifeCycleFragment {

    protected View getContentView() {
        return null;
    }

    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Handle returned by bind; null until onCreateView has run, and checked before unbinding.
     */
    private Object mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getContentView();
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(getLayoutResId(), container, false);
        }
        mUnbinder = ButterKnifeHelper.bind(this, view);
        return view;
    }

    /**
     * 提示信息
     *
     * @param msg 提示信息
     */
    public void showToast(String msg) {
        // Nothing is shown when the fragment is not attached to an activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 提示信息
     *
     * @param strResId 内容资源ID
     */
    public void showToast(final int strResId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The string is resolved when the runnable runs on the UI thread, not when the
                    // method is called.
                    Toast.makeText(getActivity(), getResources().getString(strResId), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context
     */
    protected void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requires the fragment to be attached, since getActivity() is dereferenced without a null
        // check.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    protected void showSoftInput() {
        // Same precondition: the fragment must be attached to an activity.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped when onCreateView never ran and no binding exists.
        if (mUnbinder != null) {
            ButterKnifeHelper.unbind(mUnbinder);
        }
    }
}
