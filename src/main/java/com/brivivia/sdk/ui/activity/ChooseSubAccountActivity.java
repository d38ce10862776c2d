/*
 * Post-login screen for choosing a sub account, built only when UserSession has user info.
 * onCreate asks the presenter to check the account and builds the header, the sub-account list and
 * a three-tab pager. onAccountChecked then fills three config-driven panels: box recommendation,
 * recommended activity and VIP service contacts. Users without identity registration are sent to
 * an identity screen, and the firstLaunch flag suppresses one feature-state report on the
 * following resume. Backing out of the screen logs the session out.
 */
package com.brivivia.sdk.ui.activity;

import app.config.ConfigHolder;
import app.user.UserSession;
import app.device.ImageLoader;
import app.device.DeviceUtil;
import app.device.ResourceIds;
import app.device.AppHelper;
import app.presenter.AccountCheckPresenter;
import app.account.panel.HtmlContentFragment;
import app.account.panel.GameActivityFragment;
import app.account.panel.ServerListFragment;
import app.adapter.FragmentListPagerAdapter;
import app.nav.IntentRouter;
import app.ui.dialog.DeleteAccountDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.entity.BtgoAppInfo;
import com.brivivia.sdk.common.entity.OtherConfigInfo;
import com.brivivia.sdk.common.entity.SubAccountInfo;
import com.brivivia.sdk.common.entity.VipServiceConfigInfo;
import com.brivivia.sdk.common.user.UserInfo;
import com.brivivia.sdk.ui.widget.AutoFitLayout;
import com.brivivia.sdk.ui.widget.SimpleViewPagerIndicator;
import com.brivivia.sdk.ui.widget.SubAccountView;
import com.brivivia.sdk.ui.widget.button.AlphaRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubAccountActivity extends BaseTitleActivity<AccountCheckPresenter>
        implements View.OnClickListener, AccountCheckPresenter.AccountCheckView {

    public AutoFitLayout recommendActLayout;
    public RelativeLayout vipPanel;
    public ImageView closePanelButton;
    public ImageView vipImage;
    public ImageView serviceGenderImage;
    public ImageView avatarImage;
    public AlphaRelativeLayout boxRecommendLayout;
    public TextView boxRecommendTitleText;
    public TextView boxRecommendDescText;

    public TextView serviceNicknameText;
    public TextView qqNumberText;
    public TextView wechatNumberText;
    public TextView copyWechatButton;
    public TextView copyQqButton;
    public TextView vipTitleText;
    public View qqRow;
    public View wechatRow;
    public TextView nameText;
    public TextView deleteAccountText;
    public SubAccountView subAccountView;
    public ImageView recommendActImage;
    /**
     * Set by showServiceInfo from config. The copy and QQ buttons do nothing while it is null or
     * the matching contact is empty.
     */
    public VipServiceConfigInfo serviceConfig;

    public UserInfo userInfo;
    public ImageLoader imageLoader;

    public ViewPager viewPager;
    public SimpleViewPagerIndicator pagerIndicator;

    /**
     * viewpager适配器
     */
    public FragmentListPagerAdapter pagerAdapter;

    /**
     * 三个fragment
     */
    public String[] tabTitles = new String[]{"游戏活动", "返利表", "开服表"};
    /**
     * Badge counts per tab handed to the indicator, one per title, all zero here.
     */
    public int[] tabCounts = new int[]{0, 0, 0};
    /**
     * Index last set through setCurrentTab; swiping pages does not update it.
     */
    public int currentTab = 0;              // 当前默认选中条目-->游戏活动
    /**
     * True only between onCreate opening the identity screen and the next onResume.
     */
    public boolean firstLaunch;
    /**
     * Filled in initViewPager; positions pair with tabTitles by index.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public AccountCheckPresenter initPresenter() {
        return new AccountCheckPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_choose_sub_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and close title buttons are hidden; the system back key still goes through
        // onBackPressed, which logs out.
        setBackButtonVisible(false);
        setCloseButtonVisible(false);
        imageLoader = new ImageLoader();
        userInfo = UserSession.getUserInfo();
        // Without user info the screen cannot render, so it toasts and finishes before anything
        // else is set up.
        if (userInfo == null) {
            ToastUtil.show("数据有误");
            this.finish();
            return;
        }
        // Its success callback, onAccountChecked, fills the config-driven panels.
        mPresenter.checkAccount();
        setTitleText("选择小号");
        showView(ResourceIds.ViewIds.btn_title_service, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openCurrentServiceCenter();
            }
        });

        initViews();
        initViewPager();
        // A flag other than 1 means not registered. When the real-name switch is also non-zero,
        // the identity screen opens and firstLaunch is set.
        if (UserSession.getUserInfo().getIsIdentityReg() != 1 && ConfigHolder.getInstance().getRealNameSwitch() != 0) {
            Intent intent = new Intent(this, IdentityCollectNewActivity.class);
            intent.putExtra("key_real_name_type", 1);
            startActivity(intent);
            firstLaunch = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the report for exactly one resume after the identity screen was opened, then
        // clears the flag so later resumes report again.
        if (!firstLaunch) {
            AppHelper.reportFeatureState();
        }
        firstLaunch = false;
    }

    public final void initViews() {
        avatarImage = findViewById(ResourceIds.ViewIds.iv_avatar);
        subAccountView = findViewById(ResourceIds.ViewIds.sub_account_view);
        vipPanel = findViewById(ResourceIds.ViewIds.layout_vip_service);
        closePanelButton = findViewById(ResourceIds.ViewIds.iv_close_vip_service);
        vipImage = findViewById(ResourceIds.ViewIds.iv_service_avatar);
        serviceGenderImage = findViewById(ResourceIds.ViewIds.iv_service_gender);

        ImageView imageView0 = findViewById(ResourceIds.ViewIds.iv_image_first);
        ImageView imageView1 = findViewById(ResourceIds.ViewIds.iv_image_second);

        serviceNicknameText = findViewById(ResourceIds.ViewIds.tv_service_nickname);
        qqNumberText = findViewById(ResourceIds.ViewIds.tv_service_qq);
        wechatNumberText = findViewById(ResourceIds.ViewIds.tv_service_wechat);
        copyWechatButton = findViewById(ResourceIds.ViewIds.tv_copy_wechat);
        copyQqButton = findViewById(ResourceIds.ViewIds.tv_contact_qq);
        vipTitleText = findViewById(ResourceIds.ViewIds.tv_service_tips);
        qqRow = findViewById(ResourceIds.ViewIds.layout_qq);
        wechatRow = findViewById(ResourceIds.ViewIds.layout_wechat);
        nameText = findViewById(ResourceIds.ViewIds.tv_user_name);
        deleteAccountText = findViewById(ResourceIds.ViewIds.tv_help);
        boxRecommendLayout = findViewById(ResourceIds.ViewIds.layout_box_recommend);
        boxRecommendTitleText = findViewById(ResourceIds.ViewIds.tv_box_recommend_title);
        boxRecommendDescText = findViewById(ResourceIds.ViewIds.tv_box_recommend_desc);
        recommendActLayout = findViewById(ResourceIds.ViewIds.layout_recommend_act);
        recommendActImage = findViewById(ResourceIds.ViewIds.iv_recommend_act);

        copyWechatButton.setOnClickListener(this);
        copyQqButton.setOnClickListener(this);
        closePanelButton.setOnClickListener(this);
        deleteAccountText.setOnClickListener(this);

        // The default avatar serves as both the placeholder and the fallback image.
        imageLoader.display(avatarImage, ResourceIds.DrawableIds.ic_default_avatar, ResourceIds.DrawableIds.ic_default_avatar, userInfo.getUserHeadUrl());
        nameText.setText(userInfo.getUserName());

        List<SubAccountInfo> accountInfoList = userInfo.getSubAccountInfos();
        // Sub accounts are appended only when the list is non-empty; a null or empty list leaves
        // the view untouched.
        if (accountInfoList != null && accountInfoList.size() > 0) {
            subAccountView.appendSubAccounts(accountInfoList);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == deleteAccountText) {
            new DeleteAccountDialog(this).show();
        } else if (view == copyWechatButton) {
            // Copies the configured WeChat id and tells the user to contact support in WeChat;
            // nothing happens without an id.
            if (serviceConfig != null && !TextUtils.isEmpty(serviceConfig.getServiceWx())) {
                AppHelper.copyToClipboard(serviceConfig.getServiceWx());
                ToastUtil.show("已复制微信号，请进入微信联系客服");
            }
        } else if (view == copyQqButton) {
            // Opens a QQ chat for the configured number; nothing happens when the number is
            // missing.
            if (serviceConfig != null && !TextUtils.isEmpty(serviceConfig.getServiceQq())) {
                AppHelper.openQqChat(serviceConfig.getServiceQq(), "");
            }
        } else if (view == closePanelButton) {
            vipPanel.setVisibility(View.GONE);
        }
    }

    public final void showServiceInfo() {
        // Hidden first so the panel stays hidden when config is absent or neither QQ nor WeChat is
        // set.
        vipPanel.setVisibility(View.GONE);
        OtherConfigInfo otherConfigInfo = ConfigHolder.getInstance().getOtherConfigInfo();
        if (otherConfigInfo != null && otherConfigInfo.getVipServiceConfigInfo() != null) {
            serviceConfig = ConfigHolder.getInstance().getOtherConfigInfo().getVipServiceConfigInfo();
            if (TextUtils.isEmpty(serviceConfig.getServiceQq()) && TextUtils.isEmpty(serviceConfig.getServiceWx())) {
                return;
            }
            vipPanel.setVisibility(View.VISIBLE);
            vipTitleText.setText(Html.fromHtml(serviceConfig.getServiceTips() + ""));
            serviceNicknameText.setText(Html.fromHtml(serviceConfig.getServiceNickname() + ""));
            // Gender 1 picks the male icon; any other value picks the female one.
            serviceGenderImage.setImageResource(serviceConfig.getServiceGender() == 1 ? ResourceIds.DrawableIds.ic_gender_male : ResourceIds.DrawableIds.ic_gender_female);
            boolean hasQq = !TextUtils.isEmpty(serviceConfig.getServiceQq());
            boolean hasWechat = !TextUtils.isEmpty(serviceConfig.getServiceWx());
            // Each contact row and its button are shown only when that contact is set.
            qqRow.setVisibility(hasQq ? View.VISIBLE : View.GONE);
            copyQqButton.setVisibility(hasQq ? View.VISIBLE : View.GONE);
            wechatRow.setVisibility(hasWechat ? View.VISIBLE : View.GONE);
            copyWechatButton.setVisibility(hasWechat ? View.VISIBLE : View.GONE);
            qqNumberText.setText("QQ：" + (serviceConfig.getServiceQq()));
            wechatNumberText.setText("微信：" + (serviceConfig.getServiceWx()));
            imageLoader.display(vipImage, ResourceIds.DrawableIds.ic_default_avatar, ResourceIds.DrawableIds.ic_default_avatar, serviceConfig.getServiceAvatar());
        }
    }

    public final void showRecommendAct() {
        OtherConfigInfo otherConfigInfo = ConfigHolder.getInstance().getOtherConfigInfo();
        // Needs both an image URL and a jump target; otherwise the whole block is hidden.
        if (otherConfigInfo != null && !TextUtils.isEmpty(otherConfigInfo.getRecommendActImageUrl())
                && otherConfigInfo.getRecommendActActobj() != null) {
            recommendActLayout.setVisibility(View.VISIBLE);
            imageLoader.display(recommendActImage, ResourceIds.DrawableIds.img_recommend_placeholder,
                    ResourceIds.DrawableIds.img_recommend_placeholder, otherConfigInfo.getRecommendActImageUrl());
            recommendActImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap hands the configured jump object to IntentRouter, which decides the
                    // destination.
                    IntentRouter.handleJump(otherConfigInfo.getRecommendActActobj());
                }
            });
        } else {
            recommendActLayout.setVisibility(View.GONE);
        }
    }

    public final void showBoxRecommend() {
        final OtherConfigInfo otherConfigInfo = ConfigHolder.getInstance().getOtherConfigInfo();
        // Both config objects are read once here and captured by the click handler, so later
        // config changes are not seen.
        final BtgoAppInfo btgoAppInfo = ConfigHolder.getInstance().getBtgoAppInfo();
        if (otherConfigInfo != null && !TextUtils.isEmpty(otherConfigInfo.getBoxRecommendTitle())
                && !TextUtils.isEmpty(otherConfigInfo.getBoxRecommendDesc())) {
            boxRecommendLayout.setVisibility(View.VISIBLE);
            boxRecommendTitleText.setText(Html.fromHtml(otherConfigInfo.getBoxRecommendTitle()));
            boxRecommendDescText.setText(otherConfigInfo.getBoxRecommendDesc());
            boxRecommendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launches the app when its package name is set and installed. Otherwise it
                    // opens the short URL, or does nothing when that app info is absent.
                    if (!TextUtils.isEmpty(otherConfigInfo.getAppPackageName()) && DeviceUtil.isPackageInstalled(otherConfigInfo.getAppPackageName())) {
                        AppHelper.launchApp(ChooseSubAccountActivity.this, otherConfigInfo.getAppPackageName());
                    } else {
                        if (btgoAppInfo != null) {
                            AppHelper.openUrl(btgoAppInfo.getShortUrl());
                        }
                    }
                }
            });
        } else {
            boxRecommendLayout.setVisibility(View.GONE);
        }
    }

    public final void initViewPager() {
        findViewById(ResourceIds.ViewIds.layout_content);
        pagerIndicator = findViewById(ResourceIds.ViewIds.view_pager_indicator);
        viewPager = findViewById(ResourceIds.ViewIds.view_pager);

        // 设置fragment
        fragments.add(GameActivityFragment.newInstance());
        fragments.add(HtmlContentFragment.newInstance());
        fragments.add(ServerListFragment.newInstance());

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // 缓存窗口 = 3
        viewPager.setOffscreenPageLimit(2);
        pagerIndicator.setTitlePaddingTop(DeviceUtil.dpToPx(20.0F));
        pagerIndicator.setData(tabTitles, tabCounts);

        // Swipes only move and restyle the indicator; currentTab is left untouched.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pagerIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                pagerIndicator.updateTabStyles(position); // 更新Tab样式
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tapping an indicator title switches the pager through setCurrentTab, which also records
        // the index.
        pagerIndicator.setOnIndicatorItemClickListener(new SimpleViewPagerIndicator.IndicatorClickListener() {
            @Override
            public void onItemClick(int position) {
                setCurrentTab(position);
            }
        });

        // Opens on tab 0, the game activity tab, unless currentTab was changed before this call.
        setCurrentTab(currentTab);
    }

    public final void setCurrentTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
        currentTab = tabIndex;
    }

    /**
     * 获取信息成功
     */
    @Override
    public void onAccountChecked() {
        // Each panel reads ConfigHolder at this moment and hides itself when its data is missing.
        showBoxRecommend();
        showRecommendAct();
        showServiceInfo();
    }

    @Override
    public void onBackPressed() {
        // Leaving without picking a sub account ends the session before the default back handling
        // closes the screen.
        UserSession.logout();
        super.onBackPressed();
    }
}
