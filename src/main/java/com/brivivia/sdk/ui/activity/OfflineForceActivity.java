/*
 * Shows a modal dialog saying the user has been forced offline, with an HTML tip taken from the
 * "key_offline_tip" intent extra. The back key is swallowed, so the confirm button is the only way
 * out. Confirming marks the app data inactive, finishes paused activities and kills the process.
 * The static isShowing flag is set in onCreate and cleared in finish.
 */
package com.brivivia.sdk.ui.activity;

import app.device.AppDataManager;
import app.device.AppHelper;
import app.device.ResourceIds;

import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.common.base.BaseDialogActivity;

public class OfflineForceActivity extends BaseDialogActivity implements View.OnClickListener {
    public TextView tipView;
    public Button confirmButton;
    public String offlineTip;

    /**
     * Static, so it is shared by every instance and readable without a reference to the activity.
     */
    public static boolean isShowing = false;

    @Override
    public void finish() {
        super.finish();
        // Because the flag is cleared inside finish, every path that closes the dialog, including
        // the missing-extra case in onCreate, resets it.
        isShowing = false;
    }

    @Override
    public View createContentView() {
        View view = getLayoutInflater().inflate(ResourceIds.LayoutIds.activity_offline_force, null);
        tipView = (TextView) view.findViewById(ResourceIds.ViewIds.tv_tip);
        confirmButton = (Button) view.findViewById(ResourceIds.ViewIds.btn_confirm);
        confirmButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            AppDataManager.getInstance().setActive(false);

            // The data flag and paused activities are handled before the process is killed,
            // because nothing runs after killProcess.
            AppHelper.finishPausedActivities();

            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isShowing = true;
        // Without the extra there is no tip to show, so the dialog sets isShowing and then
        // immediately finishes, which clears it again.
        if ((getIntent() != null) && getIntent().hasExtra("key_offline_tip")) {
            offlineTip = getIntent().getStringExtra("key_offline_tip");
            tipView.setText(Html.fromHtml(offlineTip));
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the dialog cannot be dismissed without
            // confirming.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is created; the dialog talks to no backend.
        return null;
    }
}
