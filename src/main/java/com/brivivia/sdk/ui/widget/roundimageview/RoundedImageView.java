/*
 * Draws the image through a circular clip centred in the view, with its diameter equal to the
 * smaller of width and height; a 200x100 view shows a circle of radius 50 at (100, 50), and the
 * corners are left unpainted.
 */
package com.brivivia.sdk.ui.widget.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）
 */
public class RoundedImageView extends ImageView {

    // 裁剪路径
    public Path clipPath = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 按控件大小裁剪成圆形
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after super.onDraw keeps the circle limited to the
        // image, so anything drawn later on this canvas is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
