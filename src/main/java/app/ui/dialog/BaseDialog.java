/*
 * Base for dialogs with no title and a transparent window background, whose width follows the
 * screen's shape. Subclasses supply the two button setters. They call super.onCreate before
 * setting their content view, so the title feature is requested in time.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹框基类：无标题、透明背景，宽度为竖屏80%/横屏50%；提供左右两个按钮
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A square screen counts as landscape. For example, 1080 px wide in portrait gives 864 px,
        // and 2340 px wide in landscape gives 1170 px; the int cast drops any fraction.
        if (dm.widthPixels < dm.heightPixels) { // 竖屏
            layoutParams.width = (int) (dm.widthPixels * 0.8);
        } else {
            layoutParams.width = (int) (dm.widthPixels * 0.5);
        }
        window.setAttributes(layoutParams);
    }

    /**
     * 设置左边（取消）按钮，点击后关闭弹框再回调
     *
     * @param text     按钮文字
     * @param listener 点击事件
     */
    public abstract void setNegativeButton(String text, View.OnClickListener listener);

    /**
     * 设置右边（确定）按钮，点击后关闭弹框再回调
     *
     * @param text     按钮文字
     * @param listener 点击事件
     */
    public abstract void setPositiveButton(String text, View.OnClickListener listener);
}
