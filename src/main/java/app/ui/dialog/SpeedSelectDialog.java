/*
 * A Dialog bound to the activity that sets no content or listeners of its own.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * 变速选择弹框（悬浮球点击时弹出）
 */
public class SpeedSelectDialog extends Dialog {

    public SpeedSelectDialog(Activity activity) {
        super(activity);
    }
}
