package com.brivivia.sdk.ui.activity;

import app.device.ResourceIds;
import app.nav.IntentRouter;
import app.presenter.RebateApplyPresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.entity.RebateInfo;
import com.brivivia.sdk.common.entity.RebateRecordInfo;
import com.brivivia.sdk.ui.widget.button.AlphaButton;

/**
 * 申请返利 - 进度详情页
 */
public class ApplyDetailActivity extends BaseTitleActivity<RebateApplyPresenter> implements View.OnClickListener, RebateApplyPresenter.RebateApplyView {

    public TextView tipView;
    public TextView idView;
    public TextView gameNameView;
    public View remarkContainer;
    public TextView remarkView;
    public TextView roleView;
    public TextView serverView;
    public TextView accountView;
    public TextView amountView;
    public TextView timeView;
    public TextView statusView;
    public TextView createTimeView;
    public AlphaButton applyButton;

    public RebateRecordInfo record;

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_apply_detail;
    }

    public final void loadRecordFromIntent() {
        record = getIntent().getParcelableExtra("KEY_DATA");
    }

    @Override
    public RebateApplyPresenter initPresenter() {
        return new RebateApplyPresenter(this);
    }

    @Override
    public void onRebateApplied() {
        finish();
    }

    public final void initViews() {
        tipView = findViewById(ResourceIds.ViewIds.tv_status_tip);
        idView = findViewById(ResourceIds.ViewIds.tv_game_name);
        gameNameView = findViewById(ResourceIds.ViewIds.tv_activity_name);
        remarkContainer = findViewById(ResourceIds.ViewIds.layout_extra);
        remarkView = findViewById(ResourceIds.ViewIds.tv_extra);
        roleView = findViewById(ResourceIds.ViewIds.tv_server_name);
        serverView = findViewById(ResourceIds.ViewIds.tv_role_name);
        accountView = findViewById(ResourceIds.ViewIds.tv_role_id);
        amountView = findViewById(ResourceIds.ViewIds.tv_amount);
        timeView = findViewById(ResourceIds.ViewIds.tv_time);
        statusView = findViewById(ResourceIds.ViewIds.tv_recharge_time);
        createTimeView = findViewById(ResourceIds.ViewIds.tv_remark);
        applyButton = findViewById(ResourceIds.ViewIds.btn_reapply);
        if (record != null) {
            idView.setText(record.getAppName());
            gameNameView.setText(record.getActivityName());
            if (record.getExtraInfo() != null && !TextUtils.isEmpty(record.getExtraInfo().getContent())) {
                remarkContainer.setVisibility(View.VISIBLE);
                remarkView.setText(record.getExtraInfo().getContent());
            } else {
                remarkContainer.setVisibility(View.GONE);
            }
            roleView.setText(record.getServer());
            serverView.setText(record.getRoleName());
            accountView.setText(record.getRole());
            amountView.setText(record.getFormattedMoney() + "元");
            timeView.setText(record.getTimeStr());
            statusView.setText(record.getPayTimeStr());
            createTimeView.setText(record.getRemark());
            if (record.getStatus() == 2) {
                tipView.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                tipView.setText(record.getReason());
                applyButton.setOnClickListener(this);
            } else {
                tipView.setVisibility(View.GONE);
                applyButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == applyButton && record != null) {
            RebateInfo rebateInfo = new RebateInfo();
            rebateInfo.setAppName(record.getAppName());
            rebateInfo.setActivityName(record.getActivityName());
            rebateInfo.setExtraInfo(record.getExtraInfo());
            rebateInfo.setServerName(record.getServer());
            rebateInfo.setRoleName(record.getRoleName());
            rebateInfo.setRoleId(record.getRole());
            rebateInfo.setAppId(record.getAppId());
            rebateInfo.setTimeStr(record.getPayTimeStr());
            rebateInfo.setMoney(record.getMoney());
            rebateInfo.setRemark(record.getRemark());
            IntentRouter.openApplyRebate(rebateInfo, record.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadRecordFromIntent();

        setTitleText("申请返利");

        showView(ResourceIds.ViewIds.btn_service, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentRouter.openCurrentServiceCenter();
            }
        });
        initViews();
    }
}
