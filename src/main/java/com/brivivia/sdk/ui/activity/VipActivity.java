/*
 * Shows the VIP membership page for a logged-in user and handles buying a VIP option. onCreate
 * finishes at once when no user is logged in; otherwise initViews wires the views and calls
 * loadData, which asks the presenter for VIP data. The outcome arrives through showVip, which
 * fills the page, or showVipError, which offers a retry. Scrolling fades the title bar from
 * transparent to white over 60dp. A purchase goes through the pay dialog, then onActivityResult
 * with request code 16, then queryPayResult, whose success callback reloads the page.
 */
package com.brivivia.sdk.ui.activity;

import app.config.ConfigHolder;
import app.user.UserSession;
import app.adapter.VipOptionAdapter;
import app.adapter.VipPrivilegeAdapter;
import app.device.AppHelper;
import app.device.DeviceUtil;
import app.device.ImageLoader;
import app.device.ResourceIds.DrawableIds;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.StringIds;
import app.device.ResourceIds.ViewIds;
import app.nav.IntentRouter;
import app.nav.StatusViewManager;
import app.pay.config.PayTypes;
import app.presenter.LoginPresenter2;
import app.presenter.VipPresenter;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.VipPayDialog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.entity.DownloadAppTipInfo;
import com.brivivia.sdk.common.entity.VipInfo;
import com.brivivia.sdk.common.entity.VipOptionInfo;
import com.brivivia.sdk.common.entity.VipPrivilegeInfo;
import com.brivivia.sdk.ui.widget.CanListenYScrollView;
import com.brivivia.sdk.ui.widget.button.AlphaButton;
import com.brivivia.sdk.ui.widget.roundimageview.RoundedImageView;

import java.util.List;

/**
 * VIP会员页面
 */
public class VipActivity extends BaseTitleActivity<VipPresenter> implements VipPresenter.VipView, View.OnClickListener {

    // 当前滚动进度（0~1）
    public float scrollProgress;

    // 状态布局
    public StatusViewManager stateLayout;

    /**
     * Mutated white drawable whose alpha, from 0 to 255, follows scrollProgress; mutate keeps
     * these alpha changes from reaching other users of the same color resource.
     */
    public Drawable titleBackground;   // 标题栏背景
    public View titleBarView;
    public RoundedImageView avatarImage;   // 用户头像
    public CanListenYScrollView scrollView; // 滚动容器
    public View statusBarSpace;  // 状态栏占位
    public ImageView badgeImage; // 头像徽章
    public TextView nameText;   // 用户昵称
    public TextView pointsText; // 额外获得积分的提示
    public TextView subtitleText;
    public TextView expireText;
    public RecyclerView optionRecycler; // VIP选项列表
    public TextView footerText;
    public TextView descriptionText;
    public TextView noticeText;
    public TextView priceText;
    public AlphaButton buyButton;   // 开通VIP
    public CheckBox agreeCheckBox; // 同意VIP协议
    public AlphaButton helpButton; // VIP帮助

    /**
     * Shown only when scrollProgress reaches 1, so it appears once the title bar is fully opaque.
     */
    public View headerView;
    /**
     * Carries titleBackground and is resized to the toolbar height plus the status bar height,
     * because the status bar is translucent and content is drawn under it.
     */
    public View titleBarFrame;

    public ProgressDialog progressDialog;
    /**
     * Kept as a field so that the timeout dialog's retry can call login again on the same
     * instance.
     */
    public LoginPresenter2 payQuery;

    public ImageLoader imageLoader;

    /**
     * Last option list received in showVip; it may be null, and refreshOptionList treats that as
     * empty.
     */
    public List<VipOptionInfo> optionList;
    public VipOptionAdapter optionAdapter;

    public RecyclerView privilegeRecycler;
    public VipPrivilegeAdapter privilegeAdapter;

    /**
     * Kept so that a successful payment result can dismiss the dialog before the order query
     * starts.
     */
    public VipPayDialog payDialog;

    @Override
    public VipPresenter initPresenter() {
        return new VipPresenter(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The check comes after super.onCreate; when nobody is logged in, finishing and returning
        // skips initViews, so no views are bound and no VIP request is made.
        AppHelper.setTranslucentStatus(true, this);
        if (!UserSession.isLoggedIn()) {
            finish();
            return;
        }
        setTitleText(getString(StringIds.lib_title_vip_center));
        initViews();
    }

    public final void initViews() {
        // Cannot be cancelled by touch or back, so the payment query's progress stays on screen
        // until a callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        imageLoader = new ImageLoader();
        titleBarView = findViewById(ViewIds.lib_title_bar);
        titleBarFrame = findViewById(ViewIds.lib_title_bar_2);

        // 标题栏背景色由透明色变为白色
        titleBackground = getResources().getDrawable(android.R.color.white).mutate();
        // The bar itself stays transparent; only the frame behind it shows the fading background.
        titleBarView.setBackgroundResource(android.R.color.transparent);
        titleBarFrame.setBackground(titleBackground);
        // Starts fully transparent, matching a scroll position of zero.
        titleBackground.setAlpha(0);

        avatarImage = (RoundedImageView) findViewById(ViewIds.lib_iv_avatar);
        scrollView = (CanListenYScrollView) findViewById(ViewIds.lib_et_scroll_view);
        scrollView.setOnScrollListener(new CanListenYScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // 滚动60dp后标题栏背景完全不透明
                int visibleOffset = DeviceUtil.dpToPx(60.0F);
                scrollProgress = scrollY * 1.0f / visibleOffset;
                if (scrollProgress > 1) {
                    scrollProgress = 1;
                }
                // headerView is read when the scroll callback fires; it is assigned further down
                // in this method.
                headerView.setVisibility((scrollProgress >= 1f) ? View.VISIBLE : View.GONE);
                titleBackground.setAlpha((int) (scrollProgress * 255));
            }
        });
        int statusHeight = AppHelper.getStatusBarHeight(this);
        // 48dp of toolbar plus the measured status bar height.
        titleBarFrame.getLayoutParams().height = DeviceUtil.dpToPx(48.0F) + statusHeight;
        headerView = findViewById(ViewIds.lib_ll_vip_header);
        statusBarSpace = findViewById(ViewIds.lib_status_bar_space);
        statusBarSpace.getLayoutParams().height = statusHeight;
        badgeImage = (ImageView) findViewById(ViewIds.lib_iv_vip_status);
        nameText = (TextView) findViewById(ViewIds.lib_tv_name);
        pointsText = (TextView) findViewById(ViewIds.lib_tv_integral);
        subtitleText = (TextView) findViewById(ViewIds.lib_tv_sub_tip);
        expireText = (TextView) findViewById(ViewIds.lib_tv_expire);
        descriptionText = (TextView) findViewById(ViewIds.lib_tv_vip_power);
        noticeText = (TextView) findViewById(ViewIds.lib_tv_vip_action);
        priceText = (TextView) findViewById(ViewIds.lib_tv_price);
        optionRecycler = (RecyclerView) findViewById(ViewIds.lib_vip_gift_recycler_view);
        privilegeRecycler = (RecyclerView) findViewById(ViewIds.lib_vip_right_recycler_view);
        footerText = (TextView) findViewById(ViewIds.lib_tv_footer);
        buyButton = (AlphaButton) findViewById(ViewIds.lib_vip_action);
        agreeCheckBox = (CheckBox) findViewById(ViewIds.lib_vip_agree_check_box);
        helpButton = (AlphaButton) findViewById(ViewIds.lib_vip_account_help);
        buyButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // 特权
        privilegeRecycler.setHasFixedSize(false);
        // Nested scrolling is off, so both lists move with the outer scroll view instead of
        // scrolling on their own.
        privilegeRecycler.setNestedScrollingEnabled(false);
        privilegeAdapter = new VipPrivilegeAdapter();
        privilegeRecycler.setLayoutManager(new LinearLayoutManager(this));
        privilegeRecycler.setAdapter(privilegeAdapter);

        // VIP选项列表
        optionRecycler.setHasFixedSize(false);
        optionRecycler.setNestedScrollingEnabled(false);
        optionAdapter = new VipOptionAdapter();
        // Options are laid out two per row.
        optionRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        optionRecycler.setAdapter(optionAdapter);

        // Wraps the scroll view so that loading and retry states can replace the page content.
        stateLayout = new StatusViewManager(scrollView);


        // Called last, because it uses stateLayout, buyButton and titleBackground, which are all
        // set up above.
        loadData();
    }

    public final void loadData() {
        stateLayout.showLoading();
        // The buy button stays hidden until showVip succeeds, so nothing can be bought with no
        // data loaded.
        buyButton.setVisibility(View.GONE);

        // 请求Vip数据
        mPresenter.requestVipInfo();

        // The title bar is made opaque during loading; showVip sets the alpha back from the
        // current scrollProgress.
        titleBackground.setAlpha(255);
    }

    /**
     * 填充VIP礼包数据，重新填充礼包数据
     */
    public final void refreshOptionList() {
        // Clears the list and then adds to it, so a null or empty optionList leaves the grid empty
        // rather than showing old options.
        optionAdapter.getDatas().clear();
        if (optionList != null && optionList.size() > 0) {
            optionAdapter.addDatas(optionList);
        }
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.lib_activity_vip;
    }

    /**
     * VIP请求失败
     */
    @Override
    public void showVipError() {
        // The request can finish after the activity has gone, so callbacks return early when it is
        // no longer alive.
        if (!AppHelper.isAlive(this)) return;
        buyButton.setVisibility(View.GONE);
        stateLayout.showRetry(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loadData calls showLoading again, so the loading state is simply set twice.
                stateLayout.showLoading();
                loadData();
            }
        });
    }

    /**
     * 显示VIP数据
     */
    @Override
    public void showVip(VipInfo vip) {
        if (!AppHelper.isAlive(this)) return;
        // Restores the title bar alpha and header visibility that loadData overrode while the
        // request was running.
        titleBackground.setAlpha((int) (scrollProgress * 255));
        headerView.setVisibility((scrollProgress >= 1f) ? View.VISIBLE : View.GONE);
        buyButton.setVisibility(View.VISIBLE);
        stateLayout.hide();
        // With a null vip the loading view is still hidden and the buy button still shown, but no
        // content is filled in.
        if (vip != null) {
            String url = UserSession.getAvatarUrl();
            imageLoader.display(avatarImage, DrawableIds.lib_img_default_avatar, DrawableIds.lib_img_default_avatar, url);

            // A nonzero VIP status shows the badge; the level icon is both the placeholder and the
            // error image, while the remote vip icon is the image loaded.
            if (UserSession.getVipStatus() != 0) {
                badgeImage.setVisibility(View.VISIBLE);
                imageLoader.display(badgeImage, AppHelper.getVipLevelIcon(UserSession.getVipLevel()),
                        AppHelper.getVipLevelIcon(UserSession.getVipLevel()), vip.getVipIcon());
            } else {
                badgeImage.setVisibility(View.GONE);
            }
            nameText.setText(UserSession.getNickName() + "");
            // An open type of 2 shows the price text in grey; any other value shows it in gold.
            priceText.setTextColor(Color.parseColor(vip.getOpenType() == 2 ? "#9e9e9e" : "#dab66f"));
            // The font tags in the HTML color only the bonus-points and value numbers.
            pointsText.setText(Html.fromHtml("您已额外获得 <font color='#DAB66F'>" + vip.getAdditionScoreTotal()
                    + "</font> 积分，价值 <font color='#DAB66F'>" + vip.getPrice() + "</font> 元"));

            priceText.setText(Html.fromHtml(vip.getVipExpireWarn() + ""));
            expireText.setText(Html.fromHtml(vip.getVipPackage() + ""));
            // The subtitle is hidden when the return text is null or empty.
            subtitleText.setVisibility(TextUtils.isEmpty(vip.getVipReturn()) ? View.GONE : View.VISIBLE);
            subtitleText.setText(vip.getVipReturn() + "");
            descriptionText.setText(Html.fromHtml(vip.getIntroTitle()));
            noticeText.setText(Html.fromHtml(vip.getLevelDescription()));
            footerText.setText(Html.fromHtml(vip.getWelfareTitle()));
            optionList = vip.getVipOptionInfos();
            refreshOptionList();

            List<VipPrivilegeInfo> privileges = vip.getVipPrivilegeInfos();
            // The footer shows only when there is at least one privilege.
            footerText.setVisibility((privileges == null || privileges.size() == 0) ? View.GONE : View.VISIBLE);
            privilegeAdapter.clearDatas();
            if (privileges != null) {
                privilegeAdapter.addDatas(privileges);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) privilegeRecycler.getLayoutParams();
                // 每个item高为96
                params.height = DeviceUtil.dpToPx(96 * privileges.size());
            }
            privilegeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == buyButton) {
            // Checks run in a fixed order: agreement first, then a selected option with a price,
            // then an available payment method. Each failed check shows its own toast and stops.
            VipOptionInfo option = optionAdapter.getSelectedOption();
            if (!agreeCheckBox.isChecked()) {
                showToast("请先阅读并勾选同意《VIP服务协议》哦～");
                return;
            }
            if (option == null || TextUtils.isEmpty(option.getPrice())) {
                showToast("数据异常，请退出该界面重进");
                return;
            }
            // At least one of WeChat Pay or Alipay must be enabled.
            if (!PayTypes.isWechatPayEnabled() && !PayTypes.isAlipayEnabled()) {
                showToast("目前无可用支付方式或数据异常，请重启APP五分钟后再尝试");
                return;
            }
            payDialog = new VipPayDialog(this, option);
            payDialog.show();
        } else if (v == helpButton) {
            // Any exception thrown while reading the config or opening the URL is printed and
            // ignored, so the tap then does nothing.
            try {
                IntentRouter.openWebUrl(ConfigHolder.getInstance().getOtherConfigInfo().getVipLicenceUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * VIP支付
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回的支付结果
        if (requestCode == 16 && resultCode == RESULT_OK) {
            // pay_result 1 means paid, 2 means failed with a message in pay_msg, and 3 means
            // cancelled; any other value, including the default of -1, is ignored.
            int payResult = data.getIntExtra("pay_result", -1);
            String payMsg = data.getStringExtra("pay_msg");
            String outOrderId = data.getStringExtra("pay_outorderid");

            if (payResult == 1) {
                // 支付成功，查询订单结果，查询成功后重新加载页面
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                // The outer order id from the pay page is the key for the order query.
                queryPayResult(outOrderId);
            } else if (payResult == 2) {
                ToastUtil.show(payMsg);
            } else if (payResult == 3) {
                ToastUtil.show("已取消支付");
            }
        }
    }

    // 查询支付结果
    public final void queryPayResult(String outOrderId) {
        // The login presenter's callbacks are reused for the order query. showLoading shows the
        // progress dialog, showLoginSuccess means the order is confirmed, showError means the
        // query failed, and onVerifyRequired is handled as a timeout.
        payQuery = new LoginPresenter2(new LoginPresenter2.ILoginView() {

            @Override
            public void showLoading() {
                progressDialog.setMessage("正在查询支付结果...");
                progressDialog.show();
            }

            @Override
            public void showLoginSuccess(int errorCode, int userId, String nickName, String token,
                                         DownloadAppTipInfo info) {

                progressDialog.dismiss();
                // The option is read from the adapter when the query succeeds, so the toast names
                // whichever option is selected at that moment.
                VipOptionInfo option = optionAdapter.getSelectedOption();
                if (option != null) {
                    showToast("已成功购买" + option.getTitle() + "," + option.getRebateCoin() + ",已赠送到您的账户中");
                }
                // Reloading fetches the updated VIP status and expiry after purchase.
                loadData();

            }

            @Override
            public void showError(String errorMsg) {
                // On failure only a toast is shown; the page is not reloaded.
                showToast("查询结果失败，请五分钟后在首页->我的界面下拉刷新");
                progressDialog.dismiss();
            }

            @Override
            public void onVerifyRequired() {
                progressDialog.dismiss();
                // On timeout the user chooses: cancel closes the page, and confirm repeats the
                // query with the same order id on the same presenter.
                BaseDialog dialog = new ConfirmDialog(VipActivity.this, "查询支付结果超时，是否重新查询？");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payQuery.login(outOrderId);
                    }
                });
                dialog.show();
            }

        });
        // Starts the first query; retries go through the timeout dialog.
        payQuery.login(outOrderId);
    }

}
