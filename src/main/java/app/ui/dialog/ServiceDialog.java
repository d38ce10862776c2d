/*
 * Not an Android Dialog: it keeps an activity, and show launches ServiceDialogActivity from it
 * with a plain Intent and no extras.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;

import com.brivivia.sdk.ui.activity.ServiceDialogActivity;

/**
 * 客服弹框：内容（客服QQ、电话）由 ServiceDialogActivity 显示
 */
public class ServiceDialog {

    public Activity activity;

    public ServiceDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        activity.startActivity(new Intent(activity, ServiceDialogActivity.class));
    }
}
