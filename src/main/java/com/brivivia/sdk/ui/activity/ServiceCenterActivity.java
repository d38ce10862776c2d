/*
 * Shows the customer-service contact channels (chat id, QQ numbers, phone, QQ group, a notice, an
 * FAQ link and a jump entry), filled from the ServiceInfo cached in ConfigHolder. onCreate binds
 * the views and listeners. If the cache already holds service info, it renders at once; otherwise
 * RefreshPresenter refreshes, and the outcome arrives through hideLoading, which reads the cache
 * again and either renders or offers a retry. Each row's visibility follows whether its field is
 * empty. Click handling also reads the cache at click time instead of keeping its own copy.
 */
package com.brivivia.sdk.ui.activity;

import app.config.ConfigHolder;
import app.device.AppHelper;
import app.device.ResourceIds;
import app.nav.IntentRouter;
import app.nav.StatusViewManager;
import app.presenter.RefreshPresenter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.framework.utils.UrlEncodeUtil;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.entity.JumpInfo;
import com.brivivia.sdk.common.entity.OtherConfigInfo;
import com.brivivia.sdk.common.entity.ServiceInfo;
import com.brivivia.sdk.ui.widget.button.AlphaLinearLayout;
import com.google.gson.Gson;

/**
 * 客服中心页面
 */
public class ServiceCenterActivity extends BaseTitleActivity<RefreshPresenter> implements RefreshPresenter.RefreshView, View.OnClickListener {

    /**
     * Wrapped by loadingView, which draws the loading and retry states over this content area.
     */
    public View contentView;
    public StatusViewManager loadingView;

    /**
     * Looked up with the same id as wechatRow, so both fields hold one view: onClick matches
     * clicks against this field, while showServiceInfo sets visibility through wechatRow.
     */
    public AlphaLinearLayout wechatLayout;
    public TextView tvWechat;

    public TextView tvWechatTip;

    public TextView tvQq;//QQ
    public TextView tvOpenTime;

    public TextView tvRebateQq;
    public TextView tvQqTip;
    public TextView tvRebateQqTip;

    public TextView tvPhone;
    public LinearLayout qqGroupLayout;

    /**
     * Row containers whose visibility is toggled per field; the three dividers below copy the
     * visibility of the row they follow.
     */
    public View wechatRow;
    public View qqRow;
    public View rebateQqRow;
    public View phoneRow;
    public View qqDivider;
    public View rebateQqDivider;
    public View qqGroupDivider;

    public TextView tvPhoneTip;
    public TextView tvQqGroupNo;//QQ群号

    public AlphaLinearLayout feedbackLayout;//常见问题

    public View noticeView;//公告布局
    public TextView tvNotice;//公告内容

    public AlphaLinearLayout jumpLayout;

    @Override
    public RefreshPresenter initPresenter() {
        return new RefreshPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activityServiceCenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("客服中心");
        initViews();
    }

    /**
     * Field names and view ids are not paired one to one, so the findViewById pairing here is what
     * decides which ServiceInfo value lands in which view.
     */
    public final void initViews() {
        contentView = findViewById(ResourceIds.ViewIds.layoutContent);
        loadingView = new StatusViewManager(contentView);

        wechatLayout = (AlphaLinearLayout) findViewById(ResourceIds.ViewIds.layoutWechat);
        tvWechat = (TextView) findViewById(ResourceIds.ViewIds.tvTitle);
        tvWechatTip = (TextView) findViewById(ResourceIds.ViewIds.tvSubtitle);
        tvQq = (TextView) findViewById(ResourceIds.ViewIds.tvQq);
        tvOpenTime = (TextView) findViewById(ResourceIds.ViewIds.tvOpenTime);
        tvRebateQq = (TextView) findViewById(ResourceIds.ViewIds.tvHotline);
        tvRebateQqTip = (TextView) findViewById(ResourceIds.ViewIds.tvServiceBrief);
        tvPhone = (TextView) findViewById(ResourceIds.ViewIds.tvWebsite);
        qqGroupLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.layoutQqGroup);

        wechatRow = findViewById(ResourceIds.ViewIds.layoutWechat);
        qqRow = findViewById(ResourceIds.ViewIds.layoutQq);
        rebateQqRow = findViewById(ResourceIds.ViewIds.layoutPhone);
        phoneRow = findViewById(ResourceIds.ViewIds.layoutWebsite);
        qqDivider = findViewById(ResourceIds.ViewIds.dividerQq);
        rebateQqDivider = findViewById(ResourceIds.ViewIds.dividerPhone);
        qqGroupDivider = findViewById(ResourceIds.ViewIds.dividerQqGroup);
        tvPhoneTip = (TextView) findViewById(ResourceIds.ViewIds.tvRating);
        tvQqGroupNo = (TextView) findViewById(ResourceIds.ViewIds.tvQqGroupNo);

        feedbackLayout = (AlphaLinearLayout) findViewById(ResourceIds.ViewIds.layoutFeedback);

        noticeView = findViewById(ResourceIds.ViewIds.layoutNotice);
        tvNotice = (TextView) findViewById(ResourceIds.ViewIds.tvNotice);

        jumpLayout = (AlphaLinearLayout) findViewById(ResourceIds.ViewIds.layoutJump);
        tvQqTip = (TextView) findViewById(ResourceIds.ViewIds.tvExtra);

        // onClick dispatches by comparing the clicked view with these exact fields, so a new
        // clickable row needs both a listener here and a branch there.
        wechatLayout.setOnClickListener(this);
        qqRow.setOnClickListener(this);
        rebateQqRow.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        qqGroupLayout.setOnClickListener(this);
        jumpLayout.setOnClickListener(this);

        // Uses cached service info when present; otherwise refresh() runs and the page is rendered
        // later from hideLoading.
        ServiceInfo serviceInfo = ConfigHolder.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            showServiceInfo(serviceInfo);
        } else {
            mPresenter.refresh();
        }
    }

    public final void showServiceInfo(ServiceInfo serviceInfo) {

        //公告
        OtherConfigInfo otherConfigInfo = ConfigHolder.getInstance().getOtherConfigInfo();
        // The notice depends only on OtherConfigInfo and is decided even when serviceInfo is null;
        // a null config or an empty warning tip hides it.
        boolean otherConfigIsOk = otherConfigInfo != null && !TextUtils.isEmpty(otherConfigInfo.getWarningTip());
        noticeView.setVisibility(otherConfigIsOk ? View.VISIBLE : View.GONE);
        if (otherConfigIsOk) {
            // The tip is parsed as HTML, so markup in it is rendered rather than shown literally.
            tvNotice.setText(Html.fromHtml("" + otherConfigInfo.getWarningTip()));
        }

        if (serviceInfo != null) {
            tvWechat.setText(serviceInfo.getWechat());
            tvWechatTip.setText(serviceInfo.getWechatTip());
            tvQq.setText(serviceInfo.getQq());
            tvOpenTime.setText(serviceInfo.getServiceWorkTime());
            tvRebateQq.setText(serviceInfo.getQqFanLi());
            tvQqTip.setText(serviceInfo.getQqTip());
            tvRebateQqTip.setText(serviceInfo.getQqFanLiTip());
            tvPhone.setText(serviceInfo.getPhone());
            // Concatenating with an empty string means a null tip or group shows as the text
            // "null" rather than an empty view.
            tvPhoneTip.setText("" + serviceInfo.getPhoneTip());
            tvQqGroupNo.setText("" + serviceInfo.getQqGroup());                  // QQ群号

            // TextUtils.isEmpty treats null and "" alike, so each row shows only when its value
            // has at least one character. For example, getQq() returning "" hides qqRow, and
            // qqDivider then follows it.
            wechatRow.setVisibility(TextUtils.isEmpty(serviceInfo.getWechat()) ? View.GONE : View.VISIBLE);                 // 微信不为空就显示
            qqRow.setVisibility(TextUtils.isEmpty(serviceInfo.getQq()) ? View.GONE : View.VISIBLE);                     // qq客服不为空就显示
            rebateQqRow.setVisibility(TextUtils.isEmpty(serviceInfo.getQqFanLi()) ? View.GONE : View.VISIBLE);
            phoneRow.setVisibility(TextUtils.isEmpty(serviceInfo.getPhone()) ? View.GONE : View.VISIBLE);
            // qq群不为空就显示
            qqGroupLayout.setVisibility(TextUtils.isEmpty(serviceInfo.getQqGroup()) ? View.GONE : View.VISIBLE);
            // The QQ tip hides on its own when empty, independently of whether its row is shown.
            tvQqTip.setVisibility(TextUtils.isEmpty(serviceInfo.getQqTip()) ? View.GONE : View.VISIBLE);
            // 开关为1时显示跳转入口
            jumpLayout.setVisibility(serviceInfo.getQiyuService() == 1 ? View.VISIBLE : View.GONE);

            // These must run after the rows' visibility is set above, because each divider copies
            // its row's current visibility.
            qqDivider.setVisibility(qqRow.getVisibility());
            rebateQqDivider.setVisibility(rebateQqRow.getVisibility());
            qqGroupDivider.setVisibility(qqGroupLayout.getVisibility());
        } else {
            // With no service info, the contact rows, these dividers, the QQ tip and the jump
            // entry are hidden; the notice was already decided above.
            qqGroupLayout.setVisibility(View.GONE);
            wechatRow.setVisibility(View.GONE);
            qqRow.setVisibility(View.GONE);
            rebateQqRow.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
            rebateQqDivider.setVisibility(View.GONE);
            qqGroupDivider.setVisibility(View.GONE);
            tvQqTip.setVisibility(View.GONE);
            jumpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Contact rows do nothing when the cache has no service info, while the FAQ and jump entries
     * work regardless.
     */
    @Override
    public void onClick(View v) {
        ServiceInfo serviceInfo = ConfigHolder.getInstance().getServiceInfo();
        if (v == wechatLayout) {
            if (serviceInfo != null) {
                // Copies the chat id, tells the user it was copied, then launches the app with the
                // package name given here so they can paste it.
                AppHelper.copyToClipboard(serviceInfo.getWechat());
                ToastUtil.show("已复制微信号，请进入微信联系客服");
                AppHelper.launchApp(this, "com.tencent.mm");
            }
        } else if (v == qqRow) {
            if (serviceInfo != null) {
                // Both the QQ row and the rebate-QQ row pass the same getQqChatUrl value,
                // differing only in the number.
                AppHelper.openQqChat(serviceInfo.getQq(), serviceInfo.getQqChatUrl());
            }
        } else if (v == rebateQqRow) {
            if (serviceInfo != null) {
                AppHelper.openQqChat(serviceInfo.getQqFanLi(), serviceInfo.getQqChatUrl());
            }
        } else if (v == phoneRow) {
            if (serviceInfo != null) {
                AppHelper.dialPhone(serviceInfo.getPhone());
            }
        } else if (v == qqGroupLayout) {
            if (serviceInfo != null) {
                // Without a group key, the group number is copied to the clipboard with a toast;
                // with a key, joinQqGroup is given both the key and the number.
                if (TextUtils.isEmpty(serviceInfo.getQqGroupKey())) {
                    AppHelper.copyToClipboard(serviceInfo.getQqGroup());
                    ToastUtil.show("已复制QQ群号");
                } else {
                    AppHelper.joinQqGroup(serviceInfo.getQqGroupKey(), serviceInfo.getQqGroup());
                }
            }
        } else if (v == feedbackLayout) {
            IntentRouter.openServiceFaq();
        } else if (v == jumpLayout) {
            // Builds a JumpInfo of type 69, serializes it with Gson, URL-encodes the JSON and
            // passes it as data to the app whose package getBoxPackageName returns. Any exception
            // is printed and swallowed, so the page stays as it was.
            try {
                JumpInfo jumpInfo = new JumpInfo();
                jumpInfo.setType(69);
                String jumpDataStr = new Gson().toJson(jumpInfo);
                jumpDataStr = UrlEncodeUtil.encode(jumpDataStr);
                AppHelper.launchAppWithData(this, AppHelper.getBoxPackageName(), jumpDataStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * RefreshView callback, run while the presenter's refresh is in progress.
     */
    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    /**
     * Judges the refresh by reading the cache again, not by a passed result. A null config shows a
     * retry whose click calls refresh() again, and this repeats until info is cached; otherwise
     * the overlay is hidden and the page rendered.
     */
    @Override
    public void hideLoading() {
        ServiceInfo config = ConfigHolder.getInstance().getServiceInfo();
        if (config == null) {
            loadingView.showRetry(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mPresenter.refresh();
                }
            });
        } else {
            loadingView.hide();
            showServiceInfo(config);
        }
    }
}
