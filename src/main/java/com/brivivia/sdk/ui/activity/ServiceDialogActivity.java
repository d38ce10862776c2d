/*
 * Small dialog that shows one QQ number and one phone number, read once from the cached
 * ServiceInfo when it is created. Its two buttons open a QQ chat or the dialer and then close the
 * dialog; an empty value leaves its button inert.
 */
package com.brivivia.sdk.ui.activity;

import app.config.ConfigHolder;
import app.device.AppHelper;
import app.device.ResourceIds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.common.base.BaseDialogActivity;
import com.brivivia.sdk.common.entity.ServiceInfo;

/**
 * 客服弹框
 */
public class ServiceDialogActivity extends BaseDialogActivity implements View.OnClickListener {

    public TextView tvQqNumber;
    public Button btnOpenQq;
    public TextView tvPhoneNumber;
    public Button btnCallPhone;

    public String qqNumber;
    public String qqGroupKey;
    public String phoneNumber;

    {
        // Instance initializer, so the title and primary button text are set at construction,
        // before onCreate runs.
        setDialogTitle("客服");
        setPrimaryText("关闭");
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; this dialog needs no data loading.
        return null;
    }

    @Override
    public View createContentView() {
        return View.inflate(this, ResourceIds.LayoutIds.dialogService, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvQqNumber = (TextView) findViewById(ResourceIds.ViewIds.tvQqNumber);
        btnOpenQq = (Button) findViewById(ResourceIds.ViewIds.btnOpenQq);
        tvPhoneNumber = (TextView) findViewById(ResourceIds.ViewIds.tvPhoneNumber);
        btnCallPhone = (Button) findViewById(ResourceIds.ViewIds.btnCallPhone);

        btnOpenQq.setOnClickListener(this);
        btnCallPhone.setOnClickListener(this);

        // Values are copied into fields once, so later cache changes don't reach an open dialog.
        ServiceInfo serviceInfo = ConfigHolder.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            // The QQ shown is the rebate number, and the chat URL is stored in qqGroupKey for use
            // by openQqChat.
            qqNumber = serviceInfo.getQqFanLi(); // qq号；
            qqGroupKey = serviceInfo.getQqChatUrl();
            phoneNumber = serviceInfo.getPhone();
        }

        // Normalizes null to "" so the formatted labels print nothing instead of "null".
        if (TextUtils.isEmpty(qqNumber)) {
            qqNumber = "";
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
        }

        tvQqNumber.setText(String.format("Q  Q：%s", qqNumber));
        tvPhoneNumber.setText(String.format("电话：%s", phoneNumber));
    }

    @Override
    public void onClick(View v) {
        // A button whose value is empty does nothing and leaves the dialog open; otherwise the app
        // is launched and the dialog finishes.
        if (v == btnOpenQq) {
            if (!TextUtils.isEmpty(qqNumber)) {
                AppHelper.openQqChat(qqNumber, qqGroupKey);
                finish();
            }
        } else if (v == btnCallPhone) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                AppHelper.dialPhone(phoneNumber);
                finish();
            }
        }
    }
}
