/*
 * Hosts three pages in a view pager (the rebate list, an HTML content page and the FAQ list) and
 * keeps a tab indicator in step both ways: swiping moves the indicator, and tapping a tab moves
 * the pager. It also completes the read-time handoff from RebateFragment: when this fragment
 * becomes visible, a parked pay time is saved and then cleared.
 */
package app.account.panel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentListPagerAdapter;
import app.device.AppDataManager;
import app.device.ResourceIds;

import com.brivivia.framework.base.BaseFragment;
import com.brivivia.sdk.ui.widget.SimpleViewPagerIndicator;

import java.util.ArrayList;

public class RebateTabFragment extends BaseFragment {

    public SimpleViewPagerIndicator indicator;
    public ViewPager viewPager;
    /**
     * Kept across view recreation, so rebuilt views reopen the last chosen tab.
     */
    public int currentTab = 0;

    /**
     * RebateFragment实例（返利列表）
     */
    public RebateFragment rebateFragment;

    public FragmentListPagerAdapter pagerAdapter;
    public String[] tabTitles = new String[]{"返利申请", "返利表", "返利指南"};
    /**
     * Counts shown beside each title; nothing in this class changes them from zero.
     */
    public int[] tabCounts = new int[]{0, 0, 0};
    public ArrayList<Fragment> tabFragments = new ArrayList<>();

    public static RebateTabFragment newInstance() {
        return new RebateTabFragment();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragmentRebateTab;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Consumed once: clearing it stops the same pay time from being written again on later
            // visibility changes.
            if (RebateFragment.pendingRebateId != null) {
                AppDataManager.getInstance().setRebateReadTime(String.valueOf(RebateFragment.pendingRebateId));
                RebateFragment.pendingRebateId = null;
            }
        }
    }

    public final void initViews(View view) {
        // 初始化控件
        indicator = view.findViewById(ResourceIds.ViewIds.indicator);
        viewPager = view.findViewById(ResourceIds.ViewIds.viewPager);

        rebateFragment = RebateFragment.newInstance();
        // 初始化tabFragments（视图重建时先清掉上次的页面）
        tabFragments.clear();
        tabFragments.add(rebateFragment);
        tabFragments.add(HtmlContentFragment.newInstance());
        tabFragments.add(FaqFragment.newInstance());

        // 初始化pagerAdapter
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), tabFragments);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 1, one neighbouring page on each side stays loaded.
        viewPager.setOffscreenPageLimit(1);
        indicator.setData(tabTitles, tabCounts);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicator.setOnIndicatorItemClickListener(new SimpleViewPagerIndicator.IndicatorClickListener() {
            @Override
            public void onItemClick(int position) {
                setCurrentTab(position);
            }
        });

        // 切换到当前页签
        setCurrentTab(currentTab);
    }

    public final void setCurrentTab(int tab) {
        viewPager.setCurrentItem(tab);
        // currentTab changes only through this method; page swipes update the indicator but not
        // this field.
        currentTab = tab;
    }
}
