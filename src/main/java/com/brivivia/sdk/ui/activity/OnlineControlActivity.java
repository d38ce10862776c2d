/*
 * Shows a dialog driven by a PushConfig passed in the "key_fcminfo" extra, whose type picks the
 * layout and button actions. Type 0 closes at once. Types 1 and 2 show a name and ID-card form
 * that is submitted through RealNamePresenter. Types 3 and 4 show only a message with a
 * customer-service button. createContentView sizes the window and container and wires the
 * listeners. onCreate then stores the config in fcmInfo and sets the labels, visibility and
 * margins for the type. The presenter's result either opens OfflineForceActivity or broadcasts
 * that the user info changed.
 */
package com.brivivia.sdk.ui.activity;

import app.core.AppContextHolder;
import app.config.ConfigHolder;
import app.device.AppDataManager;
import app.device.AppHelper;
import app.device.DeviceUtil;
import app.device.ResourceIds;
import app.nav.IntentRouter;
import app.nav.StatusViewManager;
import app.push.PushConfig;
import app.user.UserSession;
import app.presenter.RealNamePresenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseDialogActivity;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.ServiceInfo;

public class OnlineControlActivity extends BaseDialogActivity<RealNamePresenter>
        implements View.OnClickListener, RealNamePresenter.RealNameView {
    public LinearLayout formLayout;
    public TextView messageText;
    public EditText nameInput;
    public EditText idCardInput;
    public Button leftButton;
    public Button rightButton;
    public ImageView closeButton;
    public View contentView;
    public StatusViewManager dialogHelper;
    public View containerView;

    /**
     * Static flag, set in onCreate and cleared in finish, like the one in OfflineForceActivity.
     */
    public static boolean isShowing = false;
    public PushConfig fcmInfo;

    @Override
    public void onAccountLoaded(int state, String tip, String message) {
        // State 1 replaces this dialog with the forced-offline dialog, using the tip text. Any
        // other state reports success, broadcasts USER_INFO_CHANGED and closes.
        if (state == 1) {
            Intent intent = new Intent(this, OfflineForceActivity.class);
            intent.putExtra("key_offline_tip", tip);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.show("已提交实名认证信息");
            BroadcastUtil.sendBroadcast(new Intent(SDKActions.USER_INFO_CHANGED));
            finish();
        }
    }

    @Override
    public void onBindSuccess() {
        // The loading indicator comes from dialogHelper, which wraps contentView. onBindFailed
        // hides it again before showing the error.
        dialogHelper.showLoading();
    }

    @Override
    public void onBindFailed(String errorMsg) {
        dialogHelper.hide();
        ToastUtil.show(errorMsg);
    }

    @Override
    public void onTokenLoaded(String name, String idCard) {
    }

    @Override
    public void finish() {
        super.finish();
        isShowing = false;
    }

    @Override
    public View createContentView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is a fixed 300dp wide, wraps its height and is centered on the screen.
        layoutParams.width = DeviceUtil.dpToPx(300.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        contentView = getLayoutInflater().inflate(ResourceIds.LayoutIds.activity_online_control, null);
        containerView = contentView.findViewById(ResourceIds.ViewIds.layout_container);
        messageText = (TextView) contentView.findViewById(ResourceIds.ViewIds.tv_tip);
        nameInput = (EditText) contentView.findViewById(ResourceIds.ViewIds.et_name);
        idCardInput = (EditText) contentView.findViewById(ResourceIds.ViewIds.et_id_card);
        leftButton = (Button) contentView.findViewById(ResourceIds.ViewIds.btn_left);
        rightButton = (Button) contentView.findViewById(ResourceIds.ViewIds.btn_right);
        formLayout = (LinearLayout) contentView.findViewById(ResourceIds.ViewIds.layout_form);
        closeButton = (ImageView) contentView.findViewById(ResourceIds.ViewIds.iv_close);

        if ((getIntent() != null) && getIntent().hasExtra("key_fcminfo")) {
            // This reads the extra into a local variable only to size the container; the fcmInfo
            // field is assigned in onCreate.
            PushConfig fcmInfo = (PushConfig) getIntent().getSerializableExtra("key_fcminfo");
            int operateType = fcmInfo.getType();
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) containerView.getLayoutParams();
            // Example: type 1 gives 260dp when getScreenOrientation returns 0 and 280dp otherwise.
            // Types 3 and 4 give 170dp or 190dp.
            boolean isLandscape = AppContextHolder.getScreenOrientation() == 0;

            // Types 1 and 2 show the real-name form and need a taller dialog
            if (operateType == 1 || operateType == 2) {
                containerParams.height = DeviceUtil.dpToPx(isLandscape ? 260.0F : 280.0F);
            } else {
                containerParams.height = DeviceUtil.dpToPx(isLandscape ? 170.0F : 190.0F);
            }
        }

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes spaces and newlines as they are typed, for example "12 34" becomes
                // "1234" with the cursor at 4. The setText call triggers this method again, but
                // the cleaned text has nothing left to strip, so it does not loop.
                if (!TextUtils.isEmpty(s) && (s.toString().contains(" ") || s.toString().contains("\n"))) {
                    String newText = s.toString().replace(" ", "").replace("\n", "");
                    nameInput.setText(newText);
                    nameInput.setSelection(newText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same stripping as the name field. The second call caused by setText finds no
                // spaces or newlines and stops.
                if (!TextUtils.isEmpty(s) && (s.toString().contains(" ") || s.toString().contains("\n"))) {
                    String newText = s.toString().replace(" ", "").replace("\n", "");
                    idCardInput.setText(newText);
                    idCardInput.setSelection(newText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ServiceInfo serviceInfo = ConfigHolder.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            serviceInfo.getServiceTip();
            serviceInfo.getServiceDesc();
        }

        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        } else if (v == leftButton) {
            // fcmInfo is only set in onCreate when the extra exists, and onCreate finishes
            // otherwise. Type 2 opens the service center, type 4 shuts the app down as the
            // forced-offline dialog does, and types 1 and 3 just close.
            int type = fcmInfo.getType();
            if (type == 2) {
                IntentRouter.openCurrentServiceCenter();
            } else if (type == 4) {
                AppDataManager.getInstance().setActive(false);

                AppHelper.finishPausedActivities();

                Process.killProcess(Process.myPid());
            } else {
                finish();
            }
        } else if (v == rightButton) {
            int type = fcmInfo.getType();
            // Type 3 opens the service center and closes, while type 4 stays open after opening
            // it. Types 1 and 2 fall through to form submission.
            if ((type == 3) || (type == 4)) {
                IntentRouter.openCurrentServiceCenter();
                if (type == 3) {
                    finish();
                }
            } else {
                String name = nameInput.getText().toString();
                String idCard = idCardInput.getText().toString();
                // The name is checked first, then the ID card. Submission uses the session user
                // name and token, and the result comes back in onAccountLoaded.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("姓名不能为空");
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.show("身份证号码不能为空");
                } else {
                    String userName = UserSession.getUserName();
                    String token = UserSession.getToken();
                    mPresenter.submitRealName(userName, token, name, idCard);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView is the view built in createContentView, and onCreate also uses its child
        // view fields below.
        dialogHelper = new StatusViewManager(contentView);
        isShowing = true;
        if ((getIntent() != null) && getIntent().hasExtra("key_fcminfo")) {
            fcmInfo = (PushConfig) getIntent().getSerializableExtra("key_fcminfo");
            int operateType = fcmInfo.getType();
            if (operateType == 0) {
                finish();
                return;
            }

            // Only types 1 and 3 get the close icon. INVISIBLE keeps its space in the layout,
            // where GONE would not.
            closeButton.setVisibility(((operateType == 1) || (operateType == 3)) ? View.VISIBLE : View.INVISIBLE);
            messageText.setText(Html.fromHtml(fcmInfo.getTip()));
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            if (operateType == 1) {
                leftButton.setText("暂不填写");
                rightButton.setText("提交信息");
                formLayout.setVisibility(View.VISIBLE);
            } else if (operateType == 2) {
                leftButton.setText("联系客服");
                rightButton.setText("提交信息");
                formLayout.setVisibility(View.VISIBLE);
            } else if (operateType == 3) {
                leftButton.setText("知道了");
                rightButton.setText("联系客服");
                // For types 3 and 4 the left button's right margin is set to 0, and the form is
                // hidden.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
                layoutParams.rightMargin = 0;
                leftButton.setLayoutParams(layoutParams);
                formLayout.setVisibility(View.GONE);
            } else if (operateType == 4) {
                leftButton.setText("下线休息");
                rightButton.setText("联系客服");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
                layoutParams.rightMargin = 0;
                leftButton.setLayoutParams(layoutParams);
                formLayout.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed unless isActionRequired is true. Back therefore works only for
        // types 1 and 3, the same types that show the close icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isActionRequired()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public final boolean isActionRequired() {
        // This is false while fcmInfo is unset, so back is blocked until a config has been loaded.
        return (fcmInfo != null) && ((fcmInfo.getType() == 1) || (fcmInfo.getType() == 3));
    }

    @Override
    public RealNamePresenter initPresenter() {
        return new RealNamePresenter(this);
    }
}
