/*
 * Recharge screen where the user picks a preset or typed amount and a payment channel, then starts
 * payment. initViews binds the views, fills labels with the app's coin name, registers this
 * activity as the click listener and selects a default channel. selectPayMethod and
 * selectAmountItem keep the selectedPayView and selectedAmountView fields in step with the
 * highlighted items. The charge button reads both fields to build a PayInfo in cents for
 * PayStateHolder.startPay. The outcome comes back through onActivityResult, and presenter
 * callbacks refresh the shown balance.
 */
package com.brivivia.sdk.ui.activity;

import app.config.ConfigHolder;
import app.pay.config.PayStateHolder;
import app.user.UserSession;
import app.device.ResourceIds;
import app.device.DeviceUtil;
import app.device.AppHelper;
import app.presenter.UserInfoChangedPresenter;
import app.ui.dialog.RechargeResultDialog;
import app.nav.IntentRouter;
import app.pay.config.PayTypes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.api.PayInfo;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.entity.OtherConfigInfo;
import com.brivivia.sdk.ui.widget.button.AlphaButton;

public class ChargeActivity extends BaseTitleActivity<UserInfoChangedPresenter> implements
        View.OnClickListener, UserInfoChangedPresenter.UserInfoChangedView {

    public TextView noticeText;
    public TextView accountText;
    public TextView balanceText;
    public TextView rateText;
    public TextView rateHintText;
    public TextView amount10Text;
    public TextView amount30Text;
    public TextView amount50Text;
    public TextView amount100Text;
    public TextView amount500Text;
    /**
     * Preset amount tiles. The 2000 and 3000 pair is shown only for the WeChat channel, and the
     * 5000 and 10000 pair for any other choice; see selectPayMethod.
     */
    public LinearLayout layoutAmount10;
    public LinearLayout layoutAmount30;
    public LinearLayout layoutAmount50;
    public LinearLayout layoutAmount100;
    public LinearLayout layoutAmount500;
    public LinearLayout layoutAmount1000;
    public LinearLayout layoutAmount2000;
    public LinearLayout layoutAmount3000;
    public LinearLayout layoutAmount5000;
    public LinearLayout layoutAmount10000;
    public TextView amount1000Text;
    public TextView amount2000Text;
    public TextView amount3000Text;
    public TextView amount5000Text;
    public TextView amount10000Text;
    public TextView customHintText;
    public LinearLayout customAmountLayout;
    public EditText customAmountInput;
    public LinearLayout wechatPayLayout;
    public LinearLayout alipayPayLayout;
    public AlphaButton chargeButton;

    /**
     * Title TextView inside the highlighted amount tile, set by setAmountItemState. For the custom
     * tile this is the EditText, so its typed digits become the amount. It is null until the first
     * selection.
     */
    public TextView selectedAmountView;
    /**
     * Pay layout last marked selected while its channel was enabled. It stays null when no channel
     * is enabled, which makes the charge button refuse to pay.
     */
    public View selectedPayView;

    @Override
    public void onBackClicked() {
        // Closes the keyboard first, since the custom amount field may still hold focus when the
        // screen is left.
        hideSoftInput(this);
        super.onBackClicked();
    }

    @Override
    public UserInfoChangedPresenter initPresenter() {
        return new UserInfoChangedPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_charge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title is the coin name, with the app name substituted, followed by the word for
        // recharge.
        setTitleText(DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)) + "充值");
        showView(ResourceIds.ViewIds.btn_title_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openChargeHistory();
            }
        });
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, and only results for request code 16 are read.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 16) {
            int payResult = data.getIntExtra("pay_result", -1);
            String msg = data.getStringExtra("pay_msg");
            String outOrderId = data.getStringExtra("pay_outorderid");
            // pay_result 1 opens the result dialog for the returned order id and keeps this screen
            // open afterwards. 2 toasts the message supplied with the result, and 3 toasts a
            // cancel notice. Any other value, including the -1 default, shows nothing.
            if (payResult == 1) {
                RechargeResultDialog dialog = new RechargeResultDialog(this, outOrderId, 2);
                dialog.setFinishAfterAction(false);
                dialog.show();
            } else if (payResult == 2) {
                ToastUtil.show(msg);
            } else if (payResult == 3) {
                ToastUtil.show("已取消支付");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 设置选中状态
        if (v == layoutAmount10 || v == layoutAmount30 || v == layoutAmount50 || v == layoutAmount100
                || v == layoutAmount500
                || v == layoutAmount1000 || v == layoutAmount2000 || v == layoutAmount3000
                || v == layoutAmount5000 || v == layoutAmount10000
                || v == customAmountLayout) {
            // Every amount tile, the custom one included, goes through the same selection. The
            // custom tile becomes editable inside setAmountItemState.
            selectAmountItem((LinearLayout) v);
        } else if (v == customAmountInput) {
            // The input is only focusable while its tile is selected. A tap on it therefore
            // selects the custom tile, which then focuses the field and opens the keyboard.
            selectAmountItem(customAmountLayout);
        }
        // 选择支付方式
        else if (v == wechatPayLayout || v == alipayPayLayout) {
            // A disabled channel is never selected; the toast points the user to the other channel
            // instead.
            if (v == wechatPayLayout && !PayTypes.isWechatPayEnabled()) {
                ToastUtil.show("微信支付暂未开通，请使用支付宝支付");
            } else if (v == alipayPayLayout && !PayTypes.isAlipayEnabled()) {
                ToastUtil.show("支付宝支付暂未开通，请使用微信支付");
            } else {
                selectPayMethod((LinearLayout) v);
            }
        }
        // 去充值
        else if (v == chargeButton) {
            if (selectedAmountView == null) {
                showToast("请选择充值金额");
                return;
            }
            try {
                // Strips the coin-name suffix from the tile text, so "100" plus the coin name
                // becomes "100". For the custom field, the text is just what was typed.
                String amountText = selectedAmountView.getText().toString().replace(DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)), "").trim();
                // Blank text or zero stops here. Non-numeric or out-of-range text makes parseInt
                // throw, and the catch below absorbs it without any message.
                if (TextUtils.isEmpty(amountText) || Integer.parseInt(amountText) == 0) {
                    showToast("请输入充值金额");
                    return;
                }
                if (selectedPayView == null) {
                    showToast("暂无可用的支付方式");
                    return;
                }
                // Channel code 33 is used for the WeChat layout and 32 for any other selected
                // layout.
                int payType = (selectedPayView == wechatPayLayout) ? 33 : 32;
                PayInfo payInfo = new PayInfo();
                // 因为单位是分
                payInfo.setMoney(Integer.parseInt(amountText) * 100);
                PayStateHolder.startPay(this, payType, 2, payInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 初始化
     */
    public final void initViews() {
        // 充值须知
        noticeText = findViewById(ResourceIds.ViewIds.tv_charge_notice);
        // Notice text comes from the shared config, rendered as HTML, when it is present.
        // Otherwise the default string is used with the app name substituted.
        OtherConfigInfo otherConfigInfo = ConfigHolder.getInstance().getOtherConfigInfo();
        boolean hasRechargeTips = otherConfigInfo != null
                && !TextUtils.isEmpty(otherConfigInfo.getRechargeTips());
        noticeText.setText(hasRechargeTips ? Html.fromHtml(otherConfigInfo.getRechargeTips())
                : DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.charge_notice_default)));

        // 用户账号
        accountText = findViewById(ResourceIds.ViewIds.tv_account);
        // 当前余额
        balanceText = findViewById(ResourceIds.ViewIds.tv_balance);
        // 汇率
        rateText = findViewById(ResourceIds.ViewIds.tv_rate);
        // Fixed one-to-one rate: 1 yuan equals 1 coin.
        rateText.setText("1元=" + 1 + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        rateHintText = findViewById(ResourceIds.ViewIds.tv_coin_label);
        rateHintText.setText(DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name) + "："));
        // 充值金额选项
        layoutAmount10 = findViewById(ResourceIds.ViewIds.layout_amount_10);
        layoutAmount30 = findViewById(ResourceIds.ViewIds.layout_amount_30);
        layoutAmount50 = findViewById(ResourceIds.ViewIds.layout_amount_50);
        layoutAmount100 = findViewById(ResourceIds.ViewIds.layout_amount_100);
        layoutAmount500 = findViewById(ResourceIds.ViewIds.layout_amount_500);
        // The last four tiles are the pairs that selectPayMethod swaps depending on the channel.
        layoutAmount1000 = findViewById(ResourceIds.ViewIds.layout_amount_group_a);
        layoutAmount2000 = findViewById(ResourceIds.ViewIds.layout_wechat_panel_one);
        layoutAmount3000 = findViewById(ResourceIds.ViewIds.layout_wechat_panel_two);
        layoutAmount5000 = findViewById(ResourceIds.ViewIds.layout_alipay_panel_one);
        layoutAmount10000 = findViewById(ResourceIds.ViewIds.layout_alipay_panel_two);
        // 充值金额 10
        amount10Text = findViewById(ResourceIds.ViewIds.tv_amount_10);
        // 充值金额 30
        amount30Text = findViewById(ResourceIds.ViewIds.tv_amount_30);
        // 充值金额 50
        amount50Text = findViewById(ResourceIds.ViewIds.tv_amount_50);
        // 充值金额 100
        amount100Text = findViewById(ResourceIds.ViewIds.tv_amount_100);
        // 充值金额 500
        amount500Text = findViewById(ResourceIds.ViewIds.tv_amount_500);
        // 充值金额 1000
        amount1000Text = findViewById(ResourceIds.ViewIds.tv_amount_1000);
        // 充值金额 2000
        amount2000Text = findViewById(ResourceIds.ViewIds.tv_amount_2000);
        // 充值金额 3000
        amount3000Text = findViewById(ResourceIds.ViewIds.tv_amount_3000);
        // 充值金额 5000
        amount5000Text = findViewById(ResourceIds.ViewIds.tv_amount_5000);
        // 充值金额 10000
        amount10000Text = findViewById(ResourceIds.ViewIds.tv_amount_10000);
        // 货币单位
        customHintText = findViewById(ResourceIds.ViewIds.tv_custom_unit);
        // Each preset tile shows its number followed by the coin name. The charge handler strips
        // that same name back off, so both places must build the identical string.
        amount10Text.setText("10" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        amount30Text.setText("30" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        amount50Text.setText("50" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        amount100Text.setText("100" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        amount500Text.setText("500" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        amount1000Text.setText("1000" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        amount2000Text.setText("2000" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        amount3000Text.setText("3000" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        amount5000Text.setText("5000" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        amount10000Text.setText("10000" + DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        customHintText.setText(DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.coin_name)));
        // 自定义金额
        customAmountLayout = findViewById(ResourceIds.ViewIds.layout_custom_amount);
        // 输入金额
        customAmountInput = findViewById(ResourceIds.ViewIds.et_custom_amount);
        // 微信支付
        wechatPayLayout = findViewById(ResourceIds.ViewIds.layout_wechat);
        // 支付宝支付
        alipayPayLayout = findViewById(ResourceIds.ViewIds.layout_alipay);
        // 去充值
        chargeButton = findViewById(ResourceIds.ViewIds.btn_charge);

        layoutAmount10.setOnClickListener(this);
        layoutAmount30.setOnClickListener(this);
        layoutAmount50.setOnClickListener(this);
        layoutAmount100.setOnClickListener(this);
        layoutAmount500.setOnClickListener(this);
        layoutAmount1000.setOnClickListener(this);
        layoutAmount2000.setOnClickListener(this);
        layoutAmount3000.setOnClickListener(this);
        layoutAmount5000.setOnClickListener(this);
        layoutAmount10000.setOnClickListener(this);
        customAmountLayout.setOnClickListener(this);
        customAmountInput.setOnClickListener(this);
        // Enter hides the keyboard and is consumed for both key down and key up, so the field
        // never receives it.
        customAmountInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    AppHelper.hideKeyboard(ChargeActivity.this);
                    return true;
                }
                return false;
            }
        });
        wechatPayLayout.setOnClickListener(this);
        alipayPayLayout.setOnClickListener(this);
        chargeButton.setOnClickListener(this);

        // 初始化数据
        accountText.setText(UserSession.getUserName());
        // Balance shown at open; onUserInfoChanged refreshes it later.
        balanceText.setText(UserSession.getCoinBalanceText());

        // 默认选中支付宝支付
        if (PayTypes.isAlipayEnabled()) {
            selectPayMethod(alipayPayLayout);
        } else if (PayTypes.isWechatPayEnabled()) {
            selectPayMethod(wechatPayLayout);
        } else {
            selectPayMethod(null);
        }
    }

    /**
     * 选择支付方式
     */
    public final void selectPayMethod(LinearLayout view) {
        // Any argument other than the WeChat layout, including null and the Alipay layout, shows
        // the 5000 and 10000 pair.
        if (view == wechatPayLayout) {
            layoutAmount2000.setVisibility(View.VISIBLE);
            layoutAmount3000.setVisibility(View.VISIBLE);
            layoutAmount5000.setVisibility(View.GONE);
            layoutAmount10000.setVisibility(View.GONE);
        } else {
            layoutAmount5000.setVisibility(View.VISIBLE);
            layoutAmount10000.setVisibility(View.VISIBLE);
            layoutAmount2000.setVisibility(View.GONE);
            layoutAmount3000.setVisibility(View.GONE);
        }
        // Switching channel resets the amount to the 10 tile, because the previously chosen tile
        // may have just been hidden.
        selectAmountItem(layoutAmount10);
        // selectedPayView still holds the old channel at this point. The hint therefore appears on
        // every change after the first successful selection, but not during the first call from
        // initViews.
        if (selectedPayView != null) {
            showToast("请重新选择充值金额");
        }
        // Both items are restyled on each call. Only the one that is enabled and selected
        // overwrites selectedPayView; a deselected or disabled item leaves the field unchanged.
        setPayItemState(wechatPayLayout, PayTypes.isWechatPayEnabled(), view == wechatPayLayout);
        setPayItemState(alipayPayLayout, PayTypes.isAlipayEnabled(), view == alipayPayLayout);
    }

    /**
     * 选择充值金额
     */
    public final void selectAmountItem(LinearLayout view) {
        // Only the tile matching the argument is highlighted. A view outside this list clears
        // every highlight but leaves selectedAmountView as it was.
        setAmountItemState(layoutAmount10, view == layoutAmount10);
        setAmountItemState(layoutAmount30, view == layoutAmount30);
        setAmountItemState(layoutAmount50, view == layoutAmount50);
        setAmountItemState(layoutAmount100, view == layoutAmount100);
        setAmountItemState(layoutAmount500, view == layoutAmount500);
        setAmountItemState(layoutAmount1000, view == layoutAmount1000);
        setAmountItemState(layoutAmount2000, view == layoutAmount2000);
        setAmountItemState(layoutAmount3000, view == layoutAmount3000);
        setAmountItemState(layoutAmount5000, view == layoutAmount5000);
        setAmountItemState(layoutAmount10000, view == layoutAmount10000);
        setAmountItemState(customAmountLayout, view == customAmountLayout);
    }

    /**
     * 设置支付方式状态
     */
    public final void setPayItemState(LinearLayout view, boolean isEnabled, boolean isSelected) {
        if (view == null) {
            return;
        }
        // Children are found by tag, so each pay layout must carry views tagged icon, name and
        // check. The tips view is optional.
        ImageView icon = view.findViewWithTag("icon");
        TextView name = view.findViewWithTag("name");
        ImageView check = view.findViewWithTag("check");
        TextView tips = view.findViewWithTag("tips");

        // Any pay layout with a tips child shows the Alipay tips text from config when it is
        // non-empty. Otherwise tips keeps the visibility set in its layout.
        if (tips != null) {
            if (ConfigHolder.getInstance().getOtherConfigInfo() != null) {
                if (!TextUtils.isEmpty(ConfigHolder.getInstance().getOtherConfigInfo().getAlipayTips())) {
                    tips.setVisibility(View.VISIBLE);
                    tips.setText(ConfigHolder.getInstance().getOtherConfigInfo().getAlipayTips());
                }
            }
        }
        // Enabled items get the colour icon for their channel and mirror isSelected on the check
        // mark. Disabled items get the grey icon and are forced unchecked.
        if (isEnabled) {
            icon.setImageResource(view == alipayPayLayout ? ResourceIds.DrawableIds.ic_alipay : ResourceIds.DrawableIds.ic_wechat_pay);
            name.setTextColor(getResources().getColor(ResourceIds.ColorIds.pay_name_enabled));
            check.setSelected(isSelected);
            if (isSelected) {
                selectedPayView = view;
            }
        } else {
            icon.setImageResource(view == alipayPayLayout ? ResourceIds.DrawableIds.ic_alipay_disabled : ResourceIds.DrawableIds.ic_wechat_pay_disabled);
            name.setTextColor(getResources().getColor(ResourceIds.ColorIds.pay_name_disabled));
            check.setSelected(false);
        }
    }

    /**
     * 设置充值金额状态
     */
    public final void setAmountItemState(LinearLayout view, boolean isSelected) {
        // Assumes child 0 is the amount TextView (an EditText for the custom tile) and child 1 is
        // the unit label.
        view.setBackgroundResource(isSelected ? ResourceIds.DrawableIds.bg_amount_selected : ResourceIds.DrawableIds.bg_amount_normal);
        TextView titleText = (TextView) view.getChildAt(0);
        TextView unitText = (TextView) view.getChildAt(1);

        // Only the custom tile holds an EditText. Deselecting it wipes the typed value, drops
        // focus and the keyboard, shows the hint and hides the unit. Selecting it makes it
        // focusable, focuses it, opens the keyboard and shows the unit.
        if (titleText instanceof EditText) {
            if (!isSelected) {
                titleText.setText("");
                titleText.setFocusableInTouchMode(false);
                titleText.setFocusable(false);
                titleText.clearFocus();
                AppHelper.hideKeyboard(this);
                titleText.setHint(getResources().getString(ResourceIds.StringIds.custom_amount_hint));
                unitText.setVisibility(View.GONE);
            } else {
                titleText.setFocusableInTouchMode(true);
                titleText.setFocusable(true);
                titleText.requestFocus();
                AppHelper.showKeyboard(this, titleText);
                titleText.setHint("");
                unitText.setVisibility(View.VISIBLE);
            }

        }
        // Deselection never clears selectedAmountView; the next selected tile replaces it.
        if (isSelected) {
            selectedAmountView = titleText;
        }
    }

    @Override
    public void onUserInfoChanged() {
        // The callback may arrive before initViews has bound the balance view, hence the null
        // check.
        if (balanceText != null) {
            balanceText.setText(UserSession.getCoinBalanceText());
        }
    }
}
