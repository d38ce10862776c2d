/*
 * Hosts two gift lists in a ViewPager with a tab indicator kept in step with it. initViews builds
 * both pages from GiftListFragment with different request values and attaches them through a
 * child-fragment pager adapter. It then links indicator and pager both ways: pager scrolling and
 * selection move the indicator, and indicator taps call selectTab.
 */
package app.account.panel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.device.ResourceIds;
import app.api.request.GiftListRequest;
import app.adapter.FragmentListPagerAdapter;

import com.brivivia.framework.base.BaseFragment;
import com.brivivia.sdk.ui.widget.SimpleViewPagerIndicator;

import java.util.ArrayList;

public class GiftPackFragment extends BaseFragment {
    public SimpleViewPagerIndicator mIndicator;
    public ViewPager mViewPager;

    public FragmentListPagerAdapter mPagerAdapter;

    /**
     * Tab shown when the view is built. It lives on the fragment, so a rebuilt view returns to the
     * tab last chosen through selectTab.
     */
    public int currentPosition = 0;
    /**
     * Titles and badge counts are parallel arrays, and their length must match the two pages added
     * in initViews.
     */
    public String[] tabTitles = { "免费礼包","充值礼包"};
    public int[] tabBadgeCounts = {0,0};

    public ArrayList<Fragment> tabFragments = new ArrayList<>();

    public static Fragment newInstance() {
        return new GiftPackFragment();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragmentGiftPack;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public final void initViews(View rootView) {
        mIndicator = rootView.findViewById(ResourceIds.ViewIds.indicator);
        mViewPager = (ViewPager) rootView.findViewById(ResourceIds.ViewIds.viewPager);

        // 视图重建时initViews会再次执行，先清掉上次的页面
        tabFragments.clear();
        // Page order matches tabTitles: index 0 is the first title and index 1 the second.
        tabFragments.add(GiftListFragment.newInstance(GiftListRequest.defaultPage));
        tabFragments.add(GiftListFragment.newInstance(GiftListRequest.sortMode));
        mPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), tabFragments);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps both pages created while either one is shown.
        mViewPager.setOffscreenPageLimit(2);
        mIndicator.setData(tabTitles, tabBadgeCounts);

        // 注意这里的ViewPager是androidx的库
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIndicator.setOnIndicatorItemClickListener(new SimpleViewPagerIndicator.IndicatorClickListener() {
            @Override
            public void onItemClick(int index) {
                GiftPackFragment.this.selectTab(index);
            }
        });

        selectTab(currentPosition);
    }

    /**
     * Moves the pager and records the index; when the page actually changes, the pager's listener
     * restyles the indicator.
     */
    public final void selectTab(int index) {
        mViewPager.setCurrentItem(index);
        currentPosition = index;
    }
}
