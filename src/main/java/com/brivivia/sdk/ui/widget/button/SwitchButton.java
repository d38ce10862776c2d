/*
 * Hand-drawn toggle switch: a rounded track in onColor or offColor with a white knob at one end. A
 * click calls toggle, which flips toggleOn, redraws and notifies the listener; setToggleOn and
 * setToggleOff only set the state and redraw. The switch starts off.
 */
package com.brivivia.sdk.ui.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮
 */
public class SwitchButton extends View implements View.OnClickListener {

    // 是否打开
    public boolean toggleOn;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public int onColor = Color.parseColor("#4CD964");
    public int offColor = Color.parseColor("#E5E5E5");

    public OnToggleChanged listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float width = getWidth();
        // Example: a 100 by 40 view gives radius 20, so both ends of the track are full
        // semicircles.
        float radius = height / 2;

        // 底色
        paint.setColor(toggleOn ? onColor : offColor);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 滑块
        paint.setColor(Color.WHITE);
        // Continuing the example, the knob centre is at x 80 when on and at x 20 when off, with y
        // 20 and radius 18, leaving a 2-pixel rim of track. The knob jumps with no animation.
        float cx = toggleOn ? width - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    /**
     * 切换开关状态并通知监听器
     */
    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        // Fires after the state change and redraw request, so the listener sees the new value.
        if (listener != null) {
            listener.onToggle(this, toggleOn);
        }
    }

    /**
     * 打开（不通知监听器）
     */
    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    /**
     * 关闭（不通知监听器）
     */
    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public interface OnToggleChanged {
        void onToggle(View view, boolean on);
    }
}
