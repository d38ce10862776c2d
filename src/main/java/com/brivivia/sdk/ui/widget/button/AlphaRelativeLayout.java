/*
 * RelativeLayout that shows press feedback by fading.
 */
package com.brivivia.sdk.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 按下时半透明的RelativeLayout
 */
public class AlphaRelativeLayout extends RelativeLayout {

    public AlphaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha drops to 0.6 while pressed and goes back to fully opaque on release.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
