/*
 * Shows a single drawable in a dialog with no title and a transparent window, and opens identity
 * collection when the image is tapped. The dialog currently showing is kept in a static field that
 * show sets and dismiss clears, so other code can find or close it.
 */
package sdk.lib.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import app.nav.IntentRouter;

/**
 * 图片弹框（实名认证引导图），点击图片进入实名认证
 */
public class ImageDialog extends Dialog implements View.OnClickListener {

    /**
     * 当前显示的弹框
     */
    public static ImageDialog sInstance;

    public Drawable drawable;
    public ImageView imageView;

    public ImageDialog(Context context, Drawable drawable) {
        super(context);
        this.drawable = drawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because window features must be
        // set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(drawable);
        imageView.setOnClickListener(this);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        sInstance = this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The field is cleared only if it still points to this dialog, so dismissing an older
        // dialog after a newer one was shown keeps the newer one recorded.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public void onClick(View v) {
        IntentRouter.openIdentityCollect();
    }
}
