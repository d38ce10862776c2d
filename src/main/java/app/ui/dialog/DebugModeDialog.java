/*
 * Dialog with three buttons, each of which calls ApiConfig.switchEnvironment with its own index
 * and then closes the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.api.ApiConfig;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

/**
 * 调试模式弹框：切换接口环境（正式/测试/开发）
 */
public class DebugModeDialog extends Dialog implements View.OnClickListener {

    public View prodButton;
    public View testButton;
    public View devButton;

    public DebugModeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the window requires for feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_debug_mode);
        prodButton = findViewById(ViewIds.btn_env_prod);
        testButton = findViewById(ViewIds.btn_env_test);
        devButton = findViewById(ViewIds.btn_env_dev);
        prodButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        devButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == prodButton) {
            // The production button passes 0, the test button 1 and the development button 2.
            ApiConfig.switchEnvironment(0);
        } else if (v == testButton) {
            ApiConfig.switchEnvironment(1);
        } else if (v == devButton) {
            ApiConfig.switchEnvironment(2);
        }
        // Runs after the switch, so the environment has already changed when the dialog closes.
        dismiss();
    }
}
