/*
 * FrameLayout that adds nothing beyond the layout constructor.
 */
package com.brivivia.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自适应内容大小的容器（推荐活动图片）
 */
public class AutoFitLayout extends FrameLayout {

    public AutoFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
