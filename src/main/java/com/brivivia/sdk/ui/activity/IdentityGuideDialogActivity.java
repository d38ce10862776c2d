/*
 * Provides a full-screen transparent host for an ImageDialog built from an image file whose path
 * arrives in the intent, and closes itself when that dialog is dismissed. It finishes at once when
 * the path is empty or the file does not decode to a usable bitmap. It also finishes on any resume
 * where the user is logged out or the real-name state is 1.
 */
package com.brivivia.sdk.ui.activity;

import app.user.UserSession;
import app.device.BitmapDecoder;
import sdk.lib.core.ui.dialog.ImageDialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.brivivia.framework.base.BaseActivity;

/**
 * 实名认证弹窗
 */

public class IdentityGuideDialogActivity extends BaseActivity {

    public String imagePath;
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate, since a feature request must
        // come before any content is placed in the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside do not finish the activity; only dialog dismissal or the checks in this
        // class close it.
        setFinishOnTouchOutside(false);
        imagePath = getIntent().getStringExtra("INTENT_KEY_IMAGE_IMAGE_PATH");
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        Bitmap bitmap = BitmapDecoder.decodeFile(imagePath);
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            ImageDialog dialog = new ImageDialog(this, drawable);
            dialog.show();
            // This listener ties the dialog's lifetime to the activity: dismissing the image
            // finishes the host.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning to this screen closes it as soon as the user is
        // logged out or the state is 1.
        if (!UserSession.isLoggedIn() || UserSession.getRealNameState() == 1) {
            finish();
        }
    }
}
