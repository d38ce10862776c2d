/*
 * Shows an SDK screen as a centred dialog-style window. onCreate first finishes at once when
 * AppContextHolder reports the SDK disabled. Otherwise it may fix the orientation, sets a
 * transparent, untitled window and sizes it to a share of the screen width. It then inflates the
 * shared dialog layout and fills in the title, body and up to two buttons from the public fields.
 * Those fields are read only during onCreate, so subclasses or callers must set them through the
 * setters before that point.
 */
package com.brivivia.sdk.common.base;

import app.core.AppContextHolder;
import app.device.DeviceUtil;
import app.device.ResourceIds;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivivia.framework.base.BaseMvpActivity;
import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.api.SdkParams;

/**
 * 基类-对话框样式Activity
 */
public abstract class BaseDialogActivity<P extends BasePresenter> extends BaseMvpActivity<P> {

    /**
     * Set to the activity itself in onCreate once the SDK check has passed; it stays null if the
     * activity finishes early.
     */
    public Context context;
    /**
     * Holds the window attributes after onCreate has sized the dialog, so subclasses can adjust
     * them and apply them again.
     */
    public WindowManager.LayoutParams layoutParams;

    public RelativeLayout titleLayout;
    public TextView titleView;
    public Button secondaryButton;
    public Button primaryButton;
    public LinearLayout buttonBar;
    public View divider;

    /**
     * The title, button texts, custom view, listeners, finish flags, text size and gravity are
     * read only once, in onCreate, so changing them after that does not update the views already
     * shown.
     */
    public String title;
    public String primaryText;
    public String secondaryText;
    public View customView;
    public View.OnClickListener primaryClickListener;
    public View.OnClickListener secondaryClickListener;

    /**
     * When true, a click finishes the activity before the matching listener runs. The listener is
     * still called afterwards.
     */
    public boolean finishOnPrimary = true;
    public boolean finishOnSecondary = true;
    /**
     * Button text size in dp. Values of 1 or less, including the default 0, keep the size set by
     * the layout.
     */
    public float textSize;
    /**
     * Applied only to the title text, not to the body or the buttons.
     */
    public int gravity = Gravity.CENTER;


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * 是否按SDK设置固定屏幕方向
     *
     * @return 是否固定屏幕方向 默认为false
     */
    public boolean shouldApplyOrientation() {
        return false;
    }

    /**
     * Subclass hook for the dialog body. A non-null result is added in place of customView.
     */
    public View createContentView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // SDK未初始化时直接关闭
        if (!AppContextHolder.isEnabled()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // 固定屏幕方向
        if (shouldApplyOrientation()) {
            if (AppContextHolder.getScreenOrientation() == SdkParams.PORTRAIT) {
                // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // Window features must be requested before any content is set, so this call comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        super.onCreate(savedInstanceState);
        context = this;
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (DeviceUtil.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            // Touches outside the window do not close the dialog, so only the buttons or other
            // code can finish it.
            setFinishOnTouchOutside(false);
        }
        setContentView(ResourceIds.LayoutIds.base_dialog);
        layoutParams = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is a fraction of the screen width and the height wraps the content. For
        // example, a 1080 px wide portrait screen gives 864 px, and a 2340 px wide landscape
        // screen gives 1170 px.
        if (dm.widthPixels < dm.heightPixels) { // 竖屏
            layoutParams.width = (int) (dm.widthPixels * 0.8);
        } else {
            layoutParams.width = (int) (dm.widthPixels * 0.5);
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        titleLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.title_layout);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.dialog_title);
        secondaryButton = (Button) findViewById(ResourceIds.ViewIds.secondary_button);
        primaryButton = (Button) findViewById(ResourceIds.ViewIds.primary_button);
        buttonBar = (LinearLayout) findViewById(ResourceIds.ViewIds.button_bar);
        divider = findViewById(ResourceIds.ViewIds.button_divider);
        LinearLayout contentContainer = (LinearLayout) findViewById(ResourceIds.ViewIds.content_container);

        // A null or empty title hides the whole title row.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setGravity(gravity);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // 修改按钮文字的大小
        if (textSize > 1) {
            secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }

        View contentView = createContentView();
        if (contentView != null) {
            contentContainer.addView(contentView);
        } else if (customView != null) {
            contentContainer.addView(customView);
        }

        // 主按钮
        if (!TextUtils.isEmpty(primaryText)) {
            buttonBar.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(primaryText);
            // With no secondary text the primary button stands alone, so the divider is hidden and
            // the single-button background is used.
            if (TextUtils.isEmpty(secondaryText)) {
                divider.setVisibility(View.GONE);
                primaryButton.setBackgroundResource(ResourceIds.DrawableIds.single_button_bg);
            }
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finishOnPrimary) {
                        BaseDialogActivity.this.finish();
                    }
                    if (primaryClickListener != null) {
                        primaryClickListener.onClick(v);
                    }
                }
            });
        }

        // 副按钮
        if (!TextUtils.isEmpty(secondaryText)) {
            buttonBar.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(secondaryText);
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finishOnSecondary) {
                        BaseDialogActivity.this.finish();
                    }
                    if (secondaryClickListener != null) {
                        secondaryClickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 设置对话框标题
     *
     * @param dialogTitle 对话框标题
     */
    public void setDialogTitle(String dialogTitle) {
        this.title = dialogTitle;
    }


    /**
     * Ignored if createContentView returns a view.
     */
    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * 设置按钮文字
     *
     * @param primaryText 确定按钮文字
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * 设置按钮点击监听器(并设置主按钮文字)
     *
     * @param primaryText  确定按钮文字
     * @param primaryClick 确定按钮点击事件
     */
    public void setPrimaryButton(String primaryText,
                                 View.OnClickListener primaryClick) {
        // Sets both the listener and the text. Like the other setters, it only takes effect if it
        // is called before onCreate builds the buttons.
        primaryClickListener = primaryClick;
        this.primaryText = primaryText;
    }

}
