/*
 * Shows one rebate application record, read from the Intent extra KEY_DATA, and lets the user
 * reapply when it has status 2. onCreate reads the record first, sets the title and service
 * button, then initViews binds the views and fills them from the record. Reapplying copies the
 * record's fields into a new RebateInfo and routes to the apply screen with the record id. The
 * presenter's onRebateApplied callback closes the page.
 */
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

    /**
     * All view fields are assigned in initViews and stay null until it runs.
     */
    public TextView tipView;
    public TextView gameNameView;
    public TextView activityNameView;
    public View extraContainer;
    public TextView extraView;
    public TextView serverNameView;
    public TextView roleNameView;
    public TextView roleIdView;
    public TextView amountView;
    public TextView timeView;
    public TextView payTimeView;
    public TextView remarkView;
    public AlphaButton applyButton;

    /**
     * Null when the Intent has no KEY_DATA; the views then keep their layout defaults and the
     * reapply button gets no listener.
     */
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
        gameNameView = findViewById(ResourceIds.ViewIds.tv_game_name);
        activityNameView = findViewById(ResourceIds.ViewIds.tv_activity_name);
        extraContainer = findViewById(ResourceIds.ViewIds.layout_extra);
        extraView = findViewById(ResourceIds.ViewIds.tv_extra);
        serverNameView = findViewById(ResourceIds.ViewIds.tv_server_name);
        roleNameView = findViewById(ResourceIds.ViewIds.tv_role_name);
        roleIdView = findViewById(ResourceIds.ViewIds.tv_role_id);
        amountView = findViewById(ResourceIds.ViewIds.tv_amount);
        timeView = findViewById(ResourceIds.ViewIds.tv_time);
        payTimeView = findViewById(ResourceIds.ViewIds.tv_recharge_time);
        remarkView = findViewById(ResourceIds.ViewIds.tv_remark);
        applyButton = findViewById(ResourceIds.ViewIds.btn_reapply);
        // Without a record nothing is filled and visibility is left as the layout declares.
        if (record != null) {
            gameNameView.setText(record.getAppName());
            activityNameView.setText(record.getActivityName());
            // The extra row is shown only when extra info exists and its content is non-empty;
            // otherwise it is removed with GONE.
            if (record.getExtraInfo() != null && !TextUtils.isEmpty(record.getExtraInfo().getContent())) {
                extraContainer.setVisibility(View.VISIBLE);
                extraView.setText(record.getExtraInfo().getContent());
            } else {
                extraContainer.setVisibility(View.GONE);
            }
            serverNameView.setText(record.getServer());
            roleNameView.setText(record.getRoleName());
            roleIdView.setText(record.getRole());
            // The formatted amount is shown with the 元 unit appended.
            amountView.setText(record.getFormattedMoney() + "元");
            timeView.setText(record.getTimeStr());
            payTimeView.setText(record.getPayTimeStr());
            remarkView.setText(record.getRemark());
            // Only status 2 shows the reason tip and the reapply button. Other statuses hide the
            // tip with GONE, while the button becomes INVISIBLE and keeps its space. The click
            // listener is attached only in the status 2 branch.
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
            // The record's pay time goes into the RebateInfo time string, so the apply screen's
            // time field shows the pay time.
            rebateInfo.setTimeStr(record.getPayTimeStr());
            rebateInfo.setMoney(record.getMoney());
            rebateInfo.setRemark(record.getRemark());
            // The record id is passed with the copied info so the new application is tied to this
            // record.
            IntentRouter.openApplyRebate(rebateInfo, record.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews, which reads record.
        loadRecordFromIntent();

        setTitleText("申请返利");

        showView(ResourceIds.ViewIds.btn_service, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service button here opens the current service center.
                IntentRouter.openCurrentServiceCenter();
            }
        });
        initViews();
    }
}
