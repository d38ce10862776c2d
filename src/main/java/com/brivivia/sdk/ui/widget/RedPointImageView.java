/*
 * Image view that can draw a red dot near its top-right corner on top of the image. Setters that
 * change the dot's look call invalidate so it is redrawn; the version string is only stored for
 * callers and never drawn.
 */
package com.brivivia.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 右上角可显示小红点的图片
 */
public class RedPointImageView extends ImageView {

    // 小红点画笔
    public Paint redPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 小红点圆心到右边和上边的距离
    public int redPointOffset;

    // 小红点半径
    public int redPointRadius;

    // 是否显示小红点
    public boolean redPointShown;

    // 小红点版本号
    public String redPointVersion;

    public RedPointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        redPointPaint.setColor(Color.RED);
        // Radius is 4dp in pixels, e.g. density 2.0 gives 8 px.
        redPointRadius = (int) (4 * getResources().getDisplayMetrics().density);
        // Offset equal to the radius puts the dot's edge on the top and right edges of the view.
        redPointOffset = redPointRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画小红点
        if (redPointShown) {
            // Drawn after the image so the dot sits on top; center is (width minus offset,
            // offset).
            canvas.drawCircle(getWidth() - redPointOffset, redPointOffset, redPointRadius, redPointPaint);
        }
    }

    public void setRedPointOffset(int offset) {
        this.redPointOffset = offset;
        invalidate();
    }

    public boolean isRedPointShown() {
        return redPointShown;
    }

    public void setRedPointShown(boolean shown) {
        this.redPointShown = shown;
        invalidate();
    }

    public String getRedPointVersion() {
        return redPointVersion;
    }

    public void setRedPointVersion(String version) {
        // No invalidate, since the version does not affect drawing.
        this.redPointVersion = version;
    }
}
