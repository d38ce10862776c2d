/*
 * Shows a checkout screen for one payment passed in the launching intent. The user picks a payment
 * method and, optionally, a coupon, and the order is then handed to PayStateHolder. On creation,
 * initViews binds the widgets and initData submits the order through OrderPresenter, which answers
 * through onSubmitting, onOrderLoaded or onOrderError. Each coupon change calls loadPayInfo,
 * answered by onPayInfoLoaded or onPayInfoFailed, which update requiredAmount and the shown total.
 * Click handlers, activity results and presenter callbacks all share selectedCoupon,
 * couponAvailable, couponCount, discountGameText and paying, so they must be kept consistent
 * across those paths.
 */
package com.brivivia.sdk.ui.activity;

import app.core.AppContextHolder;
import app.config.ConfigHolder;
import app.core.TaskRunner;
import app.user.UserSession;
import app.api.request.CouponDiscountRequest;
import app.device.DeviceUtil;
import app.device.ImageLoader;
import app.device.ResourceIds;
import app.nav.IntentRouter;
import app.nav.StatusViewManager;
import app.presenter.OrderPresenter;
import app.pay.config.PayStateHolder;
import app.pay.config.PayTypes;
import app.report.EventReporter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.RechargeResultDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivivia.framework.base.BaseBroadcastReceiver;
import com.brivivia.framework.base.BaseMvpActivity;
import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.api.PayInfo;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.ChlConfInfo;
import com.brivivia.sdk.common.entity.CouponInfo;
import com.brivivia.sdk.common.entity.OtherConfigInfo;
import com.brivivia.sdk.ui.widget.button.AlphaButton;

public class PayActivity
        extends BaseMvpActivity<OrderPresenter>
        implements OrderPresenter.OrderView, View.OnClickListener {
    /**
     * Static, so it is shared by every instance; finish() clears it, and finishing any PayActivity
     * resets it for all.
     */
    public static boolean isPayActivityOpen;

    public TextView                  currencyTitleTextView;
    public TextView                  appNameTextView;
    public TextView                  userNameTextView;
    public TextView                  yuanAmountTextView;
    public TextView                  totalAmountTextView;
    public TextView                  gameDiscountTextView;
    public TextView                  couponTextView;
    public ImageView                 couponArrowImageView;
    public CheckBox                  alipayCheckBox;
    public CheckBox                  wechatCheckBox;
    public CheckBox                  balanceCheckBox;
    public Button                    payButton;
    public TextView                  walletBalanceTextView;
    public AlphaButton               cancelButton;
    public ImageView                 iconImageView;
    public ProgressDialog            progressDialog;
    /**
     * Amount still to pay, in the unit returned by DeviceUtil.yuanToFen, since the balance check
     * in onClick compares the two directly; it is shown through DeviceUtil.formatYuan.
     * onOrderLoaded and onPayInfoLoaded set it.
     */
    public int                       requiredAmount;
    public View                      alipayLayout;
    public View                      wechatLayout;
    public View                      balanceLayout;
    public ImageView                 wechatIconImageView;
    public TextView                  wechatLabelTextView;
    public TextView                  gameCoinBalanceTextView;
    public ImageView                 alipayIconImageView;
    public TextView                  alipayLabelTextView;
    public TextView                  alipayHintTextView;
    public CheckBox                  gameCoinCheckBox;
    public LinearLayout              coinOptionLayout;
    public LinearLayout              coinOptionCollapsedLayout;
    public ScrollView                scrollView;
    public StatusViewManager         scrollHelper;
    public CouponInfo                selectedCoupon;
    /**
     * Holds the return value of PayStateHolder.startPay and is reset once a request-code-16 result
     * arrives; while it is true, checkNotPaying blocks the back key and the cancel button.
     */
    public boolean                   paying;
    /**
     * True when the last order load reported at least one coupon, and false after an order error;
     * only when it is true does tapping the coupon row open the chooser.
     */
    public boolean                   couponAvailable;
    /**
     * Read from the other-config in initViews and left at 0 when that config is null; when it is
     * 0, checking the game-coin option drops any selected coupon in refreshCouponState.
     */
    public int                       gameCoinRate;
    public ImageLoader               imageLoader;
    public PayInfo                   payInfo;
    /**
     * A non-empty value makes refreshDiscountInfo show it and disable balance payment, and stops
     * the user-info receiver from overwriting the wallet label with a balance.
     */
    public String                    discountGameText;
    /**
     * Number of usable coupons from the last order load; it decides between the coupon-disabled
     * text and the no-coupon text when a coin method clears the coupon.
     */
    public int                       couponCount;

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish() so the flag goes down on every exit path that calls finish,
        // including a missing pay info in initData.
        isPayActivityOpen = false;
    }

    @Override
    public OrderPresenter initPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        int layoutId = ResourceIds.LayoutIds.activityPay;
        // When getScreenOrientation returns 0 the landscape layout replaces the default one; any
        // other value keeps the portrait layout.
        if (AppContextHolder.getScreenOrientation() == 0) {
            layoutId = ResourceIds.LayoutIds.activityPayLandscape;
        }
        return layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initData, which writes into the views and listeners that initViews binds.
        initViews();
        initData();
    }

    public final void initData() {
        // Without a "payinfo" extra the screen closes at once, so no receiver is registered and no
        // order is submitted.
        payInfo = getIntent().getParcelableExtra("payinfo");

        if (payInfo == null) {
            finish();
            return;
        }

        // Alipay starts checked here when it is enabled, so a user can pay without touching a
        // method row.
        refreshPayTypeState();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SDKActions.USER_INFO_CHANGED);
        // Keeps both balance labels current when user info changes elsewhere; the wallet label is
        // skipped while discount text is set, because refreshDiscountInfo replaced it with a
        // notice that balance payment is unavailable.
        BroadcastUtil.registerMultiReceiver(
                new BaseBroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        super.onReceive(context, intent);
                        String action = intent.getAction();
                        if (SDKActions.USER_INFO_CHANGED.equals(action)) {
                            if (TextUtils.isEmpty(discountGameText)) {
                                walletBalanceTextView.setText("余额：" + UserSession.getCoinBalanceText());
                            }
                            gameCoinBalanceTextView.setText("余额：" + UserSession.getGameCoinBalanceText());
                        }
                    }
                },
                intentFilter);

        appNameTextView.setText(DeviceUtil.getAppName(this));
        userNameTextView.setText(UserSession.getUserName());
        yuanAmountTextView.setText(payInfo.getMoneyYuan() + "元");
        // The total initially repeats the order amount and is replaced with requiredAmount once
        // refreshDiscountInfo runs after the order loads.
        totalAmountTextView.setText(payInfo.getMoneyYuan() + "元");
        // The coupon row stays disabled with its arrow hidden until onOrderLoaded reports how many
        // coupons exist.
        couponTextView.setText(ResourceIds.StringIds.noCouponAvailable);
        couponTextView.setEnabled(false);
        couponArrowImageView.setVisibility(View.INVISIBLE);
        walletBalanceTextView.setText("余额：" + UserSession.getCoinBalanceText());
        gameCoinBalanceTextView.setText("余额：" + UserSession.getGameCoinBalanceText());
        // Starts the order request; the presenter then drives onSubmitting and either
        // onOrderLoaded or onOrderError.
        mPresenter.submitOrder(UserSession.getUserName(), UserSession.getToken(), payInfo.getMoney());
    }

    public final void initViews() {
        imageLoader = new ImageLoader();
        scrollView = (ScrollView) findViewById(ResourceIds.ViewIds.layoutContent);
        scrollHelper = new StatusViewManager(scrollView);
        currencyTitleTextView = (TextView) findViewById(ResourceIds.ViewIds.tvCurrencyTitle);
        currencyTitleTextView.setText(
                DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.currencyName)));
        appNameTextView = (TextView) findViewById(ResourceIds.ViewIds.tvAppName);
        userNameTextView = (TextView) findViewById(ResourceIds.ViewIds.tvUserName);
        yuanAmountTextView = (TextView) findViewById(ResourceIds.ViewIds.tvPayAmount);
        totalAmountTextView = (TextView) findViewById(ResourceIds.ViewIds.tvTotalAmount);
        gameDiscountTextView = (TextView) findViewById(ResourceIds.ViewIds.tvDiscountTip);
        couponTextView = (TextView) findViewById(ResourceIds.ViewIds.tvCoupon);
        couponArrowImageView = (ImageView) findViewById(ResourceIds.ViewIds.ivCouponArrow);
        alipayCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.cbAlipay);
        wechatCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.cbWechat);
        balanceCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.cbBalance);
        payButton = (Button) findViewById(ResourceIds.ViewIds.btnPay);
        walletBalanceTextView = (TextView) findViewById(ResourceIds.ViewIds.tvWalletBalance);
        cancelButton = (AlphaButton) findViewById(ResourceIds.ViewIds.btnCancel);
        iconImageView = (ImageView) findViewById(ResourceIds.ViewIds.ivCoinIcon);
        alipayLayout = findViewById(ResourceIds.ViewIds.layoutAlipay);
        wechatLayout = findViewById(ResourceIds.ViewIds.layoutWechat);
        balanceLayout = findViewById(ResourceIds.ViewIds.layoutBalance);
        findViewById(ResourceIds.ViewIds.layoutPayMethods);
        wechatIconImageView = (ImageView) findViewById(ResourceIds.ViewIds.ivWechatIcon);
        wechatLabelTextView = (TextView) findViewById(ResourceIds.ViewIds.tvWechatLabel);
        alipayIconImageView = (ImageView) findViewById(ResourceIds.ViewIds.ivAlipayIcon);
        alipayLabelTextView = (TextView) findViewById(ResourceIds.ViewIds.tvAlipayLabel);
        alipayHintTextView = (TextView) findViewById(ResourceIds.ViewIds.tvAlipayTip);
        findViewById(ResourceIds.ViewIds.tvGameCoinTitle);
        gameCoinBalanceTextView = (TextView) findViewById(ResourceIds.ViewIds.tvGameCoinBalance);
        gameCoinCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.cbGameCoin);
        coinOptionLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.layoutGameCoin);
        coinOptionCollapsedLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.layoutGameCoinCollapsed);
        // Every row and checkbox shares one listener, and onClick tells them apart by identity
        // comparison with these fields.
        couponTextView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        coinOptionLayout.setOnClickListener(this);
        coinOptionCollapsedLayout.setOnClickListener(this);
        alipayCheckBox.setOnClickListener(this);
        wechatCheckBox.setOnClickListener(this);
        balanceCheckBox.setOnClickListener(this);
        gameCoinCheckBox.setOnClickListener(this);
        // The dialog cannot be dismissed by the user, so it blocks the screen while the payable
        // amount is recalculated.
        createProgressDialog();
        ChlConfInfo chlConfInfo = ConfigHolder.getInstance().getChannelConfig();

        // Falls back to the bundled coin icon when there is no channel config or its icon URL is
        // empty; otherwise it loads the URL, passing the bundled icon for both drawable arguments.
        if (chlConfInfo == null || TextUtils.isEmpty(chlConfInfo.getCoinPayIcon())) {
            iconImageView.setImageResource(ResourceIds.DrawableIds.icCoinPay);
        } else {
            String iconUrl = chlConfInfo.getCoinPayIcon();
            imageLoader.display(
                    iconImageView,
                    ResourceIds.DrawableIds.icCoinPay,
                    ResourceIds.DrawableIds.icCoinPay,
                    iconUrl);
        }

        OtherConfigInfo otherConfigInfo = ConfigHolder.getInstance().getOtherConfigInfo();

        if (otherConfigInfo != null) {
            gameCoinRate = otherConfigInfo.getAllowBlackcoinCoupon();
        }
    }

    public final void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Returns true and calls TaskRunner.notifyPayFinished when no payment is in flight; otherwise
     * it shows a wait toast and returns false, which lets callers refuse to leave mid-payment.
     */
    public final boolean checkNotPaying() {
        if (!paying) {
            TaskRunner.notifyPayFinished();
            return true;
        }
        ToastUtil.show("正在支付中，请稍候...");
        return false;
    }

    /**
     * Works in three stages that run in order. First it renders the coupon row from
     * couponAvailable and selectedCoupon, then it overrides that when balance is checked, then it
     * overrides it again when game coin is checked and gameCoinRate is 0. For example, with
     * couponCount 2 and a coupon selected, checking balance shows the coupon text, then toasts,
     * clears the coupon, shows the disabled text and calls loadPayInfo with an empty coupon.
     */
    public final void refreshCouponState() {
        if (couponAvailable) {
            if (selectedCoupon != null) {
                couponTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.highlight));
                couponTextView.setText(
                        "满"
                                + selectedCoupon.getLimitValueText()
                                + "减"
                                + selectedCoupon.getValueText()
                                + "代金券");
            } else {
                couponTextView.setEnabled(true);
                couponArrowImageView.setVisibility(View.VISIBLE);
                couponTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.textNormal));
                // The count is wrapped in a font tag coloured with the highlight colour, and
                // Html.fromHtml renders it inside the normal-coloured sentence.
                couponTextView.setText(
                        Html.fromHtml(
                                "有 <font color='"
                                        + getResources().getColor(ResourceIds.ColorIds.highlight)
                                        + "'>"
                                        + couponCount
                                        + "</font> 张可用代金券"));
            }
        } else {
            couponTextView.setEnabled(false);
            couponTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.textNormal));
            couponTextView.setText(ResourceIds.StringIds.noCouponAvailable);
        }

        // Balance payment cannot be combined with a coupon, so any selection is dropped, the
        // order's coupon is emptied and the payable amount is fetched again without it.
        if (balanceCheckBox.isChecked()) {
            if (selectedCoupon != null) {
                ToastUtil.show(ResourceIds.StringIds.toastCouponClearedForCoin);
            }
            selectedCoupon = null;
            payInfo.setCoupon("");
            couponTextView.setEnabled(false);
            couponTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.textNormal));
            couponTextView.setText(
                    couponCount > 0
                            ? DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.couponDisabledForCoin))
                            : getString(ResourceIds.StringIds.noCouponAvailable));
            // 重新获得实付金额
            mPresenter.loadPayInfo(payInfo.getMoney(), "");
        }

        // When gameCoinRate is non-zero, game-coin payment keeps the coupon and this block is
        // skipped.
        if (gameCoinRate == 0) {
            if (gameCoinCheckBox.isChecked()) {
                if (selectedCoupon != null) {
                    ToastUtil.show(ResourceIds.StringIds.toastCouponClearedForGameCoin);
                }
                selectedCoupon = null;
                payInfo.setCoupon("");
                couponTextView.setEnabled(false);
                couponTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.textNormal));
                couponTextView.setText(
                        couponCount > 0
                                ? DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.couponDisabledForGameCoin))
                                : getString(ResourceIds.StringIds.noCouponAvailable));
                // 重新获得实付金额
                mPresenter.loadPayInfo(payInfo.getMoney(), "");
            }
        }
    }

    /**
     * Shows the discount notice when discountGameText is set, and then disables the balance row
     * and hides its checkbox; the total label is always refreshed from requiredAmount, even when
     * no discount applies.
     */
    public final void refreshDiscountInfo() {
        if (TextUtils.isEmpty(discountGameText)) {
            gameDiscountTextView.setVisibility(View.GONE);
        } else {
            gameDiscountTextView.setVisibility(View.VISIBLE);
            gameDiscountTextView.setText(discountGameText);
            balanceLayout.setEnabled(false);
            walletBalanceTextView.setText("参与折扣的游戏不支持金币支付");
            balanceCheckBox.setVisibility(View.GONE);
        }
        totalAmountTextView.setText(DeviceUtil.formatYuan(requiredAmount) + "元");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns before any field changes.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Handles the payment flow's result: value 1 opens the recharge result dialog with the
        // order id, value 2 shows the returned message and reports a non-cancel event, and value 3
        // toasts a cancel and reports a cancel event. Any other value only resets the paying
        // state.
        if (requestCode == 16) {
            int payResult = data.getIntExtra("pay_result", -1);
            String payMsg = data.getStringExtra("pay_msg");
            String payOutorderId = data.getStringExtra("pay_outorderid");
            int payType = data.getIntExtra("pay_type", -1);
            if (payResult == 1) {
                new RechargeResultDialog(this, payOutorderId, 1)
                        .show();
            } else if (payResult == 2) {
                if (!TextUtils.isEmpty(payMsg)) {
                    ToastUtil.show(payMsg);
                }
                handlePayResult(payType, false);
            } else if (payResult == 3) {
                ToastUtil.show("已取消支付");
                handlePayResult(payType, true);
            }
            // Cleared for every RESULT_OK result with this request code, whatever the outcome, so
            // the screen accepts back and cancel again.
            paying = false;

            // A coupon that was applied to this attempt is discarded and the order is resubmitted,
            // so the coupon count and amount are reloaded from the server.
            if (selectedCoupon != null) {
                selectedCoupon = null;
                payInfo.setCoupon("");
                mPresenter.submitOrder(UserSession.getUserName(), UserSession.getToken(), payInfo.getMoney());
            }
        } else if (requestCode == 32) {
            // Result from the coupon chooser started in onClick; a null coupon means none was
            // picked, and the payable amount is reloaded either way with the matching coupon id or
            // an empty string.
            selectedCoupon = data.getParcelableExtra("couponinfo");
            if (selectedCoupon == null) {
                payInfo.setCoupon("");
                // 重新获得实付金额
                mPresenter.loadPayInfo(payInfo.getMoney(), "");
            } else {
                payInfo.setCoupon(selectedCoupon.getCouponId());
                // 重新获得实付金额
                mPresenter.loadPayInfo(payInfo.getMoney(), selectedCoupon.getCouponId());
            }
            // Runs after the reload request, so a checked balance or game-coin option can clear
            // the new coupon again and trigger a second reload without it.
            refreshCouponState();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == couponTextView) {
            // The chooser gets the order money and, if one is selected, the current coupon id
            // under "couponid" so it can mark it.
            if (couponAvailable) {
                Intent startIntent = new Intent(this, CouponChooseActivity.class);
                startIntent.putExtra("money", payInfo.getMoney());

                if (selectedCoupon != null) {
                    startIntent.putExtra("couponid", selectedCoupon.getCouponId());
                }

                startActivityForResult(startIntent, 32);
            }
        } else if (v == payButton) {
            // Refuses to pay when all four options are unchecked, which can happen after toggling
            // the selected row off.
            if (!alipayCheckBox.isChecked()
                    && !wechatCheckBox.isChecked()
                    && !balanceCheckBox.isChecked()
                    && !gameCoinCheckBox.isChecked()) {
                ToastUtil.show("请选择支付方式");
                return;
            }

            // Maps the checked option to a pay type with precedence balance, game coin, WeChat; 32
            // remains for Alipay, since one box must be checked to get here. For example, WeChat
            // checked gives 33.
            int payType = 32;
            if (balanceCheckBox.isChecked()) {
                payType = 34;
            } else if (gameCoinCheckBox.isChecked()) {
                payType = 35;
            } else if (wechatCheckBox.isChecked()) {
                payType = 33;
            }

            // For balance payment, the coin balance is converted with yuanToFen and compared with
            // requiredAmount; when it falls short, a dialog offers a recharge and no payment
            // starts, so paying stays false.
            if (payType == 34
                    && DeviceUtil.yuanToFen(String.valueOf(UserSession.getCoinBalance())) < requiredAmount) {
                final ConfirmDialog confirmDialog =
                        new ConfirmDialog(
                                this,
                                "您当前的"
                                        + DeviceUtil.getResourceString(ResourceIds.StringIds.currencyName)
                                        + "不足，请充值"
                                        + DeviceUtil.getResourceString(ResourceIds.StringIds.currencyName)
                                        + "后再进行支付");
                confirmDialog.setNegativeButton(
                        "关闭",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog.setPositiveButton(
                        "充值" + DeviceUtil.getResourceString(ResourceIds.StringIds.currencyName),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentRouter.openCharge();
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog.show();
            } else {
                // paying follows startPay's return value, so a start that returns false leaves the
                // screen free to exit.
                paying = PayStateHolder.startPay(this, payType, 1, payInfo);
            }
        } else if (v == cancelButton) {
            // The leave confirmation is offered only when no payment is in flight; its negative
            // button finishes the activity.
            if (checkNotPaying()) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(this, "您是否要取消此次充值？");
                confirmDialog.setMessageGravity(Gravity.CENTER);
                confirmDialog.setNegativeButton(
                        "确认离开",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                confirmDialog.setRightButtonText("继续充值");
                confirmDialog.show();
            }
        } else if (v == alipayLayout || v == alipayCheckBox) {
            // A CheckBox toggles itself before its click listener runs, so only a tap on the row
            // needs the manual toggle; the other three boxes are then cleared, which keeps at most
            // one method checked.
            if (v == alipayLayout) {
                alipayCheckBox.setChecked(!alipayCheckBox.isChecked());
            }
            wechatCheckBox.setChecked(false);
            balanceCheckBox.setChecked(false);
            gameCoinCheckBox.setChecked(false);

            // A disabled method is unchecked again after a toast, leaving no method selected.
            if (!PayTypes.isAlipayEnabled() && alipayCheckBox.isChecked()) {
                ToastUtil.show("支付宝支付暂未开通，请使用其它支付方式");
                alipayCheckBox.setChecked(false);
            }
            refreshCouponState();
        } else if (v == wechatLayout || v == wechatCheckBox) {
            if (v == wechatLayout) {
                wechatCheckBox.setChecked(!wechatCheckBox.isChecked());
            }
            alipayCheckBox.setChecked(false);
            balanceCheckBox.setChecked(false);
            gameCoinCheckBox.setChecked(false);

            if (!PayTypes.isWechatPayEnabled() && wechatCheckBox.isChecked()) {
                ToastUtil.show("微信支付暂未开通，请使用其它支付方式");
                wechatCheckBox.setChecked(false);
            }
            refreshCouponState();
        } else if (v == balanceLayout || v == balanceCheckBox) {
            if (v == balanceLayout) {
                balanceCheckBox.setChecked(!balanceCheckBox.isChecked());
            }
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);
            gameCoinCheckBox.setChecked(false);

            // Balance payment is allowed only when PayTypes.isModeOne is true; otherwise the box
            // is unchecked after a toast.
            if (!PayTypes.isModeOne() && balanceCheckBox.isChecked()) {
                ToastUtil.show(
                        "该游戏暂不支持"
                                + DeviceUtil.getResourceString(ResourceIds.StringIds.currencyName)
                                + "支付，请使用其它支付方式");
                balanceCheckBox.setChecked(false);
            }
            refreshCouponState();
        } else if (v == coinOptionLayout || v == gameCoinCheckBox) {
            // Unlike the other methods, game coin has no enablement check here; its coupon rule is
            // applied in refreshCouponState.
            if (v == coinOptionLayout) {
                gameCoinCheckBox.setChecked(!gameCoinCheckBox.isChecked());
            }
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);
            balanceCheckBox.setChecked(false);
            refreshCouponState();
        } else if (v == coinOptionCollapsedLayout) {
            // Expanding is one-way: the collapsed row hides and the full game-coin row appears,
            // with no handler to collapse it again.
            coinOptionCollapsedLayout.setVisibility(View.GONE);
            coinOptionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys and a back press while idle go to super; a back press during payment is
        // consumed by returning true. Because of short-circuit evaluation, checkNotPaying and its
        // notify side effect run only for the back key.
        if (keyCode != android.view.KeyEvent.KEYCODE_BACK || checkNotPaying()) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onSubmitting() {
        scrollHelper.showLoading();
    }

    @Override
    public void onOrderError() {
        // Order failure resets the coupon row to its disabled state and shows a retry view that
        // resubmits the same order with the current session credentials.
        couponAvailable = false;
        couponTextView.setText(ResourceIds.StringIds.noCouponAvailable);
        couponTextView.setEnabled(false);
        couponTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.textNormal));
        couponArrowImageView.setVisibility(View.INVISIBLE);
        scrollHelper.showRetry(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.submitOrder(
                                UserSession.getUserName(), UserSession.getToken(), payInfo.getMoney());
                    }
                });
    }

    @Override
    public void showPayInfoLoading() {
        // The isShowing check avoids showing the dialog again when several reloads overlap.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onPayInfoFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(this, "获取实付金额失败，是否重试？");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setLeftButtonText("算了");
        confirmDialog.setPositiveButton(
                "重试",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reuses whatever coupon is selected when the button is tapped, or
                        // an empty id when none is.
                        String couponCode =
                                selectedCoupon == null ? "" : selectedCoupon.getCouponId();
                        mPresenter.loadPayInfo(payInfo.getMoney(), couponCode);
                    }
                });
        confirmDialog.show();
    }

    /**
     * An enabled Alipay gets its normal icon and colour, starts checked, and shows the configured
     * tip when it is non-empty; WeChat only gets its enabled or greyed styling and is never
     * pre-checked.
     */
    public final void refreshPayTypeState() {
        if (PayTypes.isAlipayEnabled()) {
            alipayIconImageView.setImageResource(ResourceIds.DrawableIds.icAlipay);
            alipayLabelTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.textNormal));
            alipayCheckBox.setChecked(true);

            if (ConfigHolder.getInstance().getOtherConfigInfo() != null) {
                String alipayTips = ConfigHolder.getInstance().getOtherConfigInfo().getAlipayTips();

                if (!TextUtils.isEmpty(alipayTips)) {
                    alipayHintTextView.setVisibility(View.VISIBLE);
                    alipayHintTextView.setText(ConfigHolder.getInstance().getOtherConfigInfo().getAlipayTips());
                }
            }
        } else {
            alipayIconImageView.setImageResource(ResourceIds.DrawableIds.icAlipayDisabled);
            alipayLabelTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.textDisabled));
        }

        if (PayTypes.isWechatPayEnabled()) {
            wechatIconImageView.setImageResource(ResourceIds.DrawableIds.icWechat);
            wechatLabelTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.textNormal));
        } else {
            wechatIconImageView.setImageResource(ResourceIds.DrawableIds.icWechatDisabled);
            wechatLabelTextView.setTextColor(getResources().getColor(ResourceIds.ColorIds.textDisabled));
        }
    }

    /**
     * 获得订单信息成功以及优惠券数量
     *
     * @param couponCount 可用优惠券数量
     */
    @Override
    public void onOrderLoaded(
            int payCount,
            int couponCount,
            int requiredAmount,
            String discountGameText,
            float balance) {
        // Values are stored before the refresh calls because refreshDiscountInfo and
        // refreshCouponState read these fields rather than the parameters.
        this.requiredAmount = requiredAmount;
        this.discountGameText = discountGameText;
        this.couponCount = couponCount;
        // The server balance is written into the session's user info first, so the labels below
        // and the balance check in onClick use it.
        UserSession.getUserInfo().setCoin(balance);
        walletBalanceTextView.setText("余额：" + UserSession.getCoinBalanceText());
        gameCoinBalanceTextView.setText("余额：" + UserSession.getGameCoinBalanceText());
        couponAvailable = couponCount > 0;
        // refreshDiscountInfo runs before refreshCouponState, so the total is updated before any
        // coin option triggers a reload without a coupon.
        refreshDiscountInfo();
        refreshCouponState();
        scrollHelper.hide();
    }

    /**
     * 重新计算实付金额成功
     *
     * @param discountRequest 申请接口
     */
    @Override
    public void onPayInfoLoaded(CouponDiscountRequest discountRequest) {
        // Closes the dialog opened by showPayInfoLoading before the new amount is shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The recalculated discount text and amount replace the ones from the order load and are
        // rendered by refreshDiscountInfo.
        discountGameText = discountRequest.getDiscount();
        requiredAmount = discountRequest.getMoney();
        refreshDiscountInfo();
    }

    /**
     * Reports an analytics event for a finished payment: types 2, 7, 12 and 9 use codes 3 and 4,
     * and types 3, 8, 13, 16 and 20 use 7 and 8, with the first code used when cancel is true. For
     * example, type 8 with cancel false reports 8; any other type reports nothing.
     */
    public final void handlePayResult(int payType, boolean cancel) {
        if (payType == 2 || payType == 7 || payType == 12) {
            EventReporter.reportEvent(cancel ? 3 : 4);
        } else if (payType == 3 || payType == 8 || payType == 13 || payType == 16 || payType == 20) {
            EventReporter.reportEvent(cancel ? 7 : 8);
        } else if (payType == 9) {
            EventReporter.reportEvent(cancel ? 3 : 4);
        }
    }
}
