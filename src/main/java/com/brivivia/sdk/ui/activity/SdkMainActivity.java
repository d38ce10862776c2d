/*
 * Main SDK panel: a ViewPager of five fragments tied to a bottom tab bar, with the title text
 * following the selected page. onCreate reads red-point data from the intent, builds the pages,
 * connects tab taps and page changes in both directions, then selects the first tab. selectTab is
 * the one place that moves the bar, the pager and the title together.
 */
package com.brivivia.sdk.ui.activity;

import app.account.panel.AccountFragment;
import app.account.panel.CouponFragment;
import app.account.panel.GameActivityFragment;
import app.account.panel.GiftPackFragment;
import app.account.panel.ServerListFragment;
import app.adapter.FragmentListPagerAdapter;
import app.device.ResourceIds;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.entity.RedPointInfo;
import com.brivivia.sdk.ui.widget.SdkBottomBar;

import java.util.ArrayList;

public class SdkMainActivity extends BaseTitleActivity {

    public SdkBottomBar bottomBar;
    public ViewPager viewPager;
    public ArrayList<Fragment> fragments;
    /**
     * Read from the intent extra KEY_DATA and passed only to the account page; it is null when the
     * extra is absent.
     */
    public RedPointInfo redPointInfo;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_sdk_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentData();
        initViews();
    }

    public final void readIntentData() {
        this.redPointInfo = getIntent().getParcelableExtra("KEY_DATA");
    }

    public final void initViews() {
        setBackButtonVisible(false);
        this.viewPager = (ViewPager) findViewById(ResourceIds.ViewIds.view_pager);
        this.bottomBar = (SdkBottomBar) findViewById(ResourceIds.ViewIds.bottom_bar);
        // The order sets the tab index used by selectTab: 0 account, 1 activities, 2 gift packs, 3
        // coupons, 4 server list.
        this.fragments = new ArrayList<>();
        this.fragments.add(AccountFragment.newInstance(this.redPointInfo));
        this.fragments.add(GameActivityFragment.newInstance());
        this.fragments.add(GiftPackFragment.newInstance());
        this.fragments.add(CouponFragment.newInstance());
        this.fragments.add(ServerListFragment.newInstance());
        this.viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), this.fragments));
        // A limit of 4 with five pages keeps every other page alive beside the current one, so
        // switching tabs does not destroy pages.
        this.viewPager.setOffscreenPageLimit(4);
        setupListeners();
        selectTab(0, 0);
    }

    public final void setupListeners() {
        this.bottomBar.setOnItemClickListener(new SdkBottomBar.TabSelectListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on the tab already shown is ignored. For another tab, selectTab sets the
                // pager item, which fires onPageSelected and calls selectTab again with the same
                // position; ViewPager ignores a request for the item it already shows, so this
                // does not loop.
                if (position != SdkMainActivity.this.viewPager.getCurrentItem()) {
                    SdkMainActivity.this.selectTab(position, -1);
                }
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach here too, keeping the bottom bar and title in step with the page.
                SdkMainActivity.this.selectTab(position, -1);
            }
        });
    }

    public final void selectTab(int position, int i2) {
        this.bottomBar.selectTab(position);
        this.viewPager.setCurrentItem(position);
        // A position outside 0 to 4 leaves the title unchanged.
        if (position == 0) {
            setTitleText("个人中心");
        } else if (position == 1) {
            setTitleText("游戏活动");
        } else if (position == 2) {
            setTitleText("礼包中心");
        } else if (position == 3) {
            setTitleText("领券中心");
        } else if (position == 4) {
            setTitleText("开服表");
        }
    }
}
