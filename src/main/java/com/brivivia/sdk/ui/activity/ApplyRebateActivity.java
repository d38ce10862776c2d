/*
 * Form for submitting a rebate application built from a RebateInfo passed in the Intent, together
 * with a record id and operation type. onCreate loads these extras, then initViews fills read-only
 * details and prefills editable server, role and remark fields. Submit builds a RebateRecordInfo
 * from the inputs, requires a role id when needNeedRole is 1, and hands it to the presenter with
 * the order id, operation type and record id. Presenter callbacks drive the loading overlay.
 * showSubmitting shows it. showVipInfo hides it, toasts, broadcasts APPLY_REBATE_SUCCESS and
 * closes. showFailure only hides it. The game row broadcasts OPEN_GAME_ACTIVITY with the app id.
 */
package com.brivivia.sdk.ui.activity;

import app.device.ResourceIds;
import app.nav.IntentRouter;
import app.nav.StatusViewManager;
import app.presenter.RebateSubmitPresenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.RebateInfo;
import com.brivivia.sdk.common.entity.RebateRecordInfo;
import com.brivivia.sdk.common.entity.VipInfo;
import com.brivivia.sdk.ui.widget.button.AlphaButton;
import com.brivivia.sdk.ui.widget.button.AlphaLinearLayout;
import com.brivivia.sdk.ui.widget.swipeback.SwipeBackLayout;

/**
 * 申请返利页
 */
public class ApplyRebateActivity extends BaseTitleActivity<RebateSubmitPresenter> implements RebateSubmitPresenter.RebateSubmitView, View.OnClickListener {

    public RebateInfo rebateInfo;
    public String recordId;
    /**
     * Defaults to 0 when KEY_OPT_TYPE is absent; passed unchanged to submitApply.
     */
    public int optType;//操作类型

    /**
     * Created in initViews over the scroll view; it must exist before any presenter callback that
     * shows or hides loading.
     */
    public StatusViewManager statusViewManager;
    public ScrollView scrollView;
    public TextView gameNameView;
    public TextView activityNameView;
    public View extraContainer;
    public TextView extraView;
    public EditText serverNameInput;
    public EditText roleNameInput;
    public EditText roleIdInput;
    public TextView amountView;
    public TextView timeView;
    public EditText remarkInput;
    public AlphaButton submitButton;
    public AlphaLinearLayout gameEntry;

    @Override
    public void onBackClicked() {
        // The keyboard is hidden before the base back handling runs.
        hideSoftInput(this);
        super.onBackClicked();
    }

    /**
     * 获取传值内容
     */
    public final void loadIntentData() {
        Intent intent = getIntent();
        // With no Intent, rebateInfo and recordId stay null and optType stays 0.
        if (intent != null) {
            recordId = intent.getStringExtra("KEY_RECORD_ID");
            rebateInfo = intent.getParcelableExtra("KEY_DATA");
            optType = intent.getIntExtra("KEY_OPT_TYPE", 0);
        }
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_apply_rebate;
    }

    @Override
    public RebateSubmitPresenter initPresenter() {
        return new RebateSubmitPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // A fresh record holding only what the user typed, plus the offer's extra info when
            // present.
            RebateRecordInfo recordInfo = new RebateRecordInfo();
            recordInfo.setServer(serverNameInput.getText().toString());
            recordInfo.setRoleName(roleNameInput.getText().toString());
            recordInfo.setRole(roleIdInput.getText().toString());
            recordInfo.setRemark(remarkInput.getText().toString());
            if (rebateInfo.getExtraInfo() != null) {
                recordInfo.setExtraInfo(rebateInfo.getExtraInfo());
            }
            // 角色返利、且返利角色ID为空
            if (rebateInfo.getNeedRole() == 1 && TextUtils.isEmpty(roleIdInput.getText().toString())) {
                ToastUtil.show("请填写返利角色ID");
                return;
            }
            mPresenter.submitApply(rebateInfo.getOrderId(), recordInfo, optType, recordId);
        } else if (v == gameEntry && rebateInfo != null) {
            Intent intent = new Intent(SDKActions.OPEN_GAME_ACTIVITY);
            intent.putExtra("appId", rebateInfo.getAppId());
            BroadcastUtil.sendBroadcast(intent);
        }

    }

    @Override
    public void showVipInfo(VipInfo vipInfo) {
        statusViewManager.hide();
        showToast("提交成功");
        BroadcastUtil.sendBroadcast(new Intent(SDKActions.APPLY_REBATE_SUCCESS));
        finish();
    }

    @Override
    public void showFailure() {
        // The loading overlay is removed but the page stays open with the typed values, so the
        // user can resubmit.
        statusViewManager.hide();
    }

    /**
     * Static wrapper so the anonymous swipe listener can hide the keyboard through this activity.
     */
    public static void hideKeyboard(ApplyRebateActivity activity, Context context) {
        activity.hideSoftInput(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadIntentData();

        setTitleText("申请返利");
        // The service button goes through onNavBack to the service center.
        showView(ResourceIds.ViewIds.btn_service, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavBack();
            }
        });

        // Runs after loadIntentData so rebateInfo is available for prefilling.
        initViews();
    }

    public final void initViews() {
        scrollView = findViewById(ResourceIds.ViewIds.scroll_view);
        gameNameView = findViewById(ResourceIds.ViewIds.tv_game_name);
        activityNameView = findViewById(ResourceIds.ViewIds.tv_activity_name);
        extraContainer = findViewById(ResourceIds.ViewIds.layout_extra);
        extraView = findViewById(ResourceIds.ViewIds.tv_extra);
        serverNameInput = findViewById(ResourceIds.ViewIds.et_server_name);
        roleNameInput = findViewById(ResourceIds.ViewIds.et_role_name);
        roleIdInput = findViewById(ResourceIds.ViewIds.et_role_id);
        amountView = findViewById(ResourceIds.ViewIds.tv_amount);
        timeView = findViewById(ResourceIds.ViewIds.tv_time);
        remarkInput = findViewById(ResourceIds.ViewIds.et_remark);
        submitButton = findViewById(ResourceIds.ViewIds.btn_submit);
        gameEntry = findViewById(ResourceIds.ViewIds.layout_game);
        submitButton.setOnClickListener(this);
        gameEntry.setOnClickListener(this);
        statusViewManager = new StatusViewManager(scrollView);
        if (rebateInfo != null) {
            gameNameView.setText(rebateInfo.getAppName());
            // The activity name row shows the offer's content text.
            activityNameView.setText(rebateInfo.getContent());
            if (rebateInfo.getExtraInfo() != null && !TextUtils.isEmpty(rebateInfo.getExtraInfo().getContent())) {
                extraContainer.setVisibility(View.VISIBLE);
                extraView.setText(rebateInfo.getExtraInfo().getContent());
            } else {
                extraContainer.setVisibility(View.GONE);
            }
            timeView.setText(rebateInfo.getTimeStr());
            amountView.setText(rebateInfo.getFormattedMoney() + "元");
            // Null or empty values become empty text so the inputs start blank rather than showing
            // "null".
            roleNameInput.setText(TextUtils.isEmpty(rebateInfo.getRoleName()) ? "" : rebateInfo.getRoleName());
            serverNameInput.setText(rebateInfo.getServerName() == null ? "" : rebateInfo.getServerName());
            roleIdInput.setText(rebateInfo.getRoleId() != null ? rebateInfo.getRoleId() : "");
            // The hint mirrors the submit check: needRole 1 marks the role id as required.
            roleIdInput.setHint(rebateInfo.getNeedRole() == 1 ? "必填" : "没有可不填");
            remarkInput.setText(rebateInfo.getRemark());
        }

        // Hides the keyboard once a swipe-back drag passes its threshold; the other callbacks do
        // nothing.
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onScrollOverThreshold() {
                hideKeyboard(ApplyRebateActivity.this, ApplyRebateActivity.this);
            }

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }
        });
    }

    public void onNavBack() {
        IntentRouter.openCurrentServiceCenter();
    }

    @Override
    public void showSubmitting() {
        // Covers the scroll view with loading while the presenter submits.
        statusViewManager.showLoading();
    }
}
