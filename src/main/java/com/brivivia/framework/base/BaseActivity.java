/*
 * Base screen for the app: onCreate registers the activity with ActivityHolder, installs the view
 * from getContentView() or else the layout from getLayoutResId(), binds it through
 * ButterKnifeHelper and, on API 23 and up, asks for dark status-bar icons. onDestroy removes it
 * from ActivityHolder again. Permission results are forwarded to one optional callback, and toast
 * and soft-keyboard helpers are shared by subclasses.
 */
package com.brivivia.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.brivivia.framework.helper.ActivityHolder;
import com.brivivia.framework.helper.ButterKnifeHelper;
import com.brivivia.framework.utils.ToastUtil;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * 权限授予结果回调
     */
    private ActivityCompat.OnRequestPermissionsResultCallback mOnRequestPermissionsResultCallback;

    /**
     * Takes precedence over getLayoutResId(); returning null falls back to the layout id.
     */
    protected View getContentView() {
        return null;
    }

    /**
     * 0 means no layout, in which case onCreate sets no content view at all.
     */
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the remove in onDestroy, so the holder lists this activity only between
        // creation and destruction.
        ActivityHolder.getInstance().add(this);
        View view = getContentView();
        if (view != null) {
            setContentView(view);
        } else {
            int resid = getLayoutResId();
            if (resid != 0) {
                setContentView(resid);
            }
        }
        // Runs after the content is set so the views are already in the window when binding.
        ButterKnifeHelper.bind(this);
        //Android 6.0 以上改变状态栏前景色为黑色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so any other system UI flags are
            // cleared by this call.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 权限授予结果回调
     *
     * @param requestCode 请求权限时的requestCode
     * @param permissions 请求的权限
     * @param grantResults 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the framework handling, and only when a callback was set via
        // setOnRequestPermissionsResultCallback.
        if (mOnRequestPermissionsResultCallback != null) {
            mOnRequestPermissionsResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 设置权限授予结果回调
     *
     * @param onRequestPermissionsResultCallback 回调实现
     */
    public void setOnRequestPermissionsResultCallback(ActivityCompat.OnRequestPermissionsResultCallback onRequestPermissionsResultCallback) {
        mOnRequestPermissionsResultCallback = onRequestPermissionsResultCallback;
    }

    /**
     * 提示信息
     *
     * @param message
     */
    protected void showToast(String message) {
        ToastUtil.show(message);
    }

    /**
     * 提示信息
     *
     * @param resId 内容资源ID
     */
    protected void showToast(int resId) {
        // The text is resolved from this activity's resources before being passed on.
        ToastUtil.show(getResources().getString(resId));
    }

    /**
     * 隐藏键盘
     *
     * @param context
     */
    protected void hideSoftInput(Context context) {
        // The service comes from the given context, but the focused view is this activity's; with
        // nothing focused the call does nothing.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    protected void showSoftInput() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already showing, so this only shows it when
        // it is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the holder still lists the activity during the framework
        // teardown.
        ActivityHolder.getInstance().remove(this);
    }

    /**
     * 应用退出时的回调，子类可覆盖
     */
    public void notifyAppExiting() {
    }
}
