/*
 * Confirm dialog about account deletion, configured entirely in the constructor before
 * ConfirmDialog.onCreate reads those fields. Cancel only closes it. The right button closes it and
 * then opens the service center from the activity.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import app.nav.IntentRouter;

/**
 * 注销账号说明弹框：注销需联系客服处理
 */
public class DeleteAccountDialog extends ConfirmDialog {

    public DeleteAccountDialog(final Activity activity) {
        super(activity, "注销账号后，该账号下的小号、游戏数据及资产将被清空且无法恢复。\n如需注销账号，请联系客服处理。");
        setTitleText("注销账号");
        setMessageGravity(Gravity.LEFT);
        setNegativeButton("取消", null);
        setPositiveButton("联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openServiceCenter(activity);
            }
        });
    }
}
