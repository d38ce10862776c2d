/*
 * Adds a title bar to a swipe-back activity. After super.onCreate has set the layout, initTitleBar
 * looks up the bar, back button, close button and title text and shows the back button. The
 * setters then change visibility, icon, text and click handling, and each does nothing when its
 * view is missing from the layout. The back button goes through the overridable onBackClicked,
 * while the close button finishes the activity directly.
 */
package com.brivivia.sdk.common.base;

import app.device.ResourceIds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.ui.widget.button.AlphaButton;
import com.brivivia.sdk.ui.widget.button.AlphaImageView;
import com.brivivia.sdk.ui.widget.swipeback.SwipeBackActivity;

/**
 * 基类-只有标题栏样式
 */
public abstract class BaseTitleActivity<P extends BasePresenter> extends SwipeBackActivity<P> {

    public ViewGroup titleBar;
    public AlphaImageView backButton;
    public AlphaButton closeButton;
    public TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    /**
     * Final so subclasses cannot skip the lookups that the setters depend on. It must run after
     * the content view is set, or every view stays null.
     */
    public final void initTitleBar() {
        titleBar = (ViewGroup) findViewById(ResourceIds.ViewIds.title_bar);
        backButton = (AlphaImageView) findViewById(ResourceIds.ViewIds.back_button);
        closeButton = (AlphaButton) findViewById(ResourceIds.ViewIds.right_button);
        titleTextView = (TextView) findViewById(ResourceIds.ViewIds.title_text);
        setBackButtonVisible(true);
    }

    /**
     * Override to change what the back button does. The default finishes the activity.
     */
    public void onBackClicked() {
        finish();
    }

    public void setBackButtonVisible(boolean visible) {
        setBackButton(visible, 0);
    }

    /**
     * @param visible 是否显示回退按钮
     * @param drawableResId 左边按钮图标 0则不修改图标
     */
    public void setBackButton(boolean visible, int drawableResId) {
        if (backButton != null) {
            if (visible) {
                // A resource id of 0 keeps the current icon.
                if (drawableResId != 0) {
                    backButton.setImageResource(drawableResId);
                }
                backButton.setVisibility(View.VISIBLE);
                // backClickListener is a field initialized at construction, so it is already set
                // when initTitleBar calls this method.
                backButton.setOnClickListener(backClickListener);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param visible 是否显示标题栏右侧的关闭按钮
     */
    public void setCloseButtonVisible(boolean visible) {
        if (closeButton != null) {
            closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Hiding the button also removes its listener.
            closeButton.setOnClickListener(visible ? closeClickListener : null);
        }
    }

    public void setTitleText(String title) {
        if (titleTextView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(title);
            } else {
                titleTextView.setVisibility(View.GONE);
            }
        }
    }

    public void showView(int viewId, View.OnClickListener listener) {
        // Passing an empty string leaves any existing text unchanged.
        showViewWithText(viewId, "", listener);
    }

    public void showViewWithText(int viewId, String text, View.OnClickListener listener) {
        View v = findViewById(viewId);
        // Ids that are not found in the current layout are ignored.
        if (v == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(listener);
        // Text is applied only to TextView and its subclasses, such as buttons.
        if (!TextUtils.isEmpty(text) && v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClicked();
        }
    };
}
