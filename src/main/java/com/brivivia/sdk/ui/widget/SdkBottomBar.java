/*
 * A five-tab bottom navigation bar that inflates its own layout, builds one TabItem per tab from
 * parallel resource-id arrays, and paints each tab's icon, title and text color according to
 * whether it is selected. Each tab view carries its index as a string tag. A click reports the
 * index to the listener and then calls selectTab, which posts a repaint that resets every tab to
 * unselected and then paints the chosen one. When homeCanToTop is set, a selected first tab shows
 * a back-to-top label and color instead of its own. Index i reads the same slot of tabTitleIds,
 * normalIconIds, selectedIconIds and tabViewIds, so the four arrays must keep the same length and
 * order.
 */
package com.brivivia.sdk.ui.widget;

import app.device.ResourceIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SdkBottomBar extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Index of the selected tab, starting at 0. It changes only when a posted selectTab runs, and
     * getCurrentTabId returns this index rather than a view id.
     */
    public int currentTab;

    public int normalTextColor;
    public int selectTextColor;

    /**
     * When this is null, onClick returns at once, so a tapped tab is not even shown as selected.
     */
    public TabSelectListener onItemClickListener;

    /**
     * Static, so it is shared by every bar. refreshAllTabs loops over its length, so tabs and
     * tabViewIds must have at least as many entries.
     */
    public static int[] tabTitleIds = {ResourceIds.StringIds.tabTitleHome,
            ResourceIds.StringIds.tabTitleSecond, ResourceIds.StringIds.tabTitleThird, ResourceIds.StringIds.tabTitleFourth,
            ResourceIds.StringIds.tabTitleFifth};

    public int[] normalIconIds = {ResourceIds.DrawableIds.tabIconHomeNormal, ResourceIds.DrawableIds.tabIconSecondNormal, ResourceIds.DrawableIds.tabIconThirdNormal,
            ResourceIds.DrawableIds.tabIconFourthNormal, ResourceIds.DrawableIds.tabIconFifthNormal};

    public int[] selectedIconIds = {ResourceIds.DrawableIds.tabIconHomeSelected, ResourceIds.DrawableIds.tabIconSecondSelected, ResourceIds.DrawableIds.tabIconThirdSelected,
            ResourceIds.DrawableIds.tabIconFourthSelected, ResourceIds.DrawableIds.tabIconFifthSelected};


    /**
     * Container view ids in the inflated layout; each container must hold tabText and tabIcon
     * children for updateTab to paint it.
     */
    public int[] tabViewIds = {ResourceIds.ViewIds.tabHome, ResourceIds.ViewIds.tabSecond,
            ResourceIds.ViewIds.tabThird, ResourceIds.ViewIds.tabFourth, ResourceIds.ViewIds.tabFifth};

    /**
     * Replaced wholesale by setTabList. getTabIcon and getTabTitle index into it by tab position.
     */
    public List<TabItem> tabs = new ArrayList<TabItem>();
    public boolean homeCanToTop;

    public SdkBottomBar(Context context) {
        super(context);
        initViews(context);
    }

    public SdkBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Instance field initializers run before the constructor body, so the icon and view-id arrays
     * are already filled here. The layout must be inflated and the colors set before setTabList,
     * because that call repaints the tabs through findViewById using those colors.
     */
    public final void initViews(Context context) {
        inflate(getContext(), ResourceIds.LayoutIds.sdkBottomBar, this);
        List<TabItem> tabItems = new ArrayList<TabItem>();
        for (int i = 0; i < tabTitleIds.length; i++) {
            TabItem tab = new TabItem();
            tab.setTitleResId(tabTitleIds[i]);
            tab.setNormalIcon(normalIconIds[i]);
            tab.setSelectedIcon(selectedIconIds[i]);
            tabItems.add(tab);
        }

        setNormalTextColor(getResources().getColor(ResourceIds.ColorIds.primaryText));
        setSelectTextColor(getResources().getColor(ResourceIds.ColorIds.bottomTabSelected));
        setTabList(tabItems);
    }

    public int getCurrentTabId() {
        return currentTab;
    }

    /**
     * Reads the static title array rather than the tabs list, so a list passed to setTabList is
     * not reflected here.
     */
    public int getCurrentTabTitle() {
        return tabTitleIds[currentTab];
    }

    public final int getTabIcon(int index, boolean selected) {
        TabItem tab = tabs.get(index);
        return selected ? tab.getSelectedIcon() : tab.getNormalIcon();
    }

    /**
     * Example: with homeCanToTop set, index 0 selected yields the back-to-top label, while index 0
     * unselected or index 2 selected yields the TabItem's own title string.
     */
    public final String getTabTitle(int index, boolean selected) {
        if (index == 0 && selected && homeCanToTop) {
            return "回到顶部";
        }
        TabItem tab = tabs.get(index);
        return getResources().getString(tab.getTitleResId());
    }

    public final int getTabTextColor(int index, boolean selected) {
        if (index == 0 && selected && homeCanToTop) {
            return getResources().getColor(ResourceIds.ColorIds.backToTopText);
        }
        return selected ? selectTextColor : normalTextColor;
    }

    /**
     * Paints every tab as unselected; selectTab relies on this to clear the previous selection
     * before painting the new one.
     */
    public final void refreshAllTabs() {
        for (int i = 0; i < tabTitleIds.length; i++) {
            updateTab(i, false);
        }
    }

    /**
     * Rebinds the tag and click listener on every paint, so each tab is clickable once it has been
     * painted the first time. The tag is a string and is parsed back to an int in onClick.
     */
    public final void updateTab(int index, boolean selected) {
        View view = findViewById(tabViewIds[index]);
        view.setTag(String.valueOf(index));
        view.setOnClickListener(this);

        TextView textView = (TextView) view.findViewById(ResourceIds.ViewIds.tabText);
        ImageView imgView = (ImageView) view.findViewById(ResourceIds.ViewIds.tabIcon);
        view.findViewById(ResourceIds.ViewIds.tabBackground);

        imgView.setImageResource(getTabIcon(index, selected));
        textView.setText(getTabTitle(index, selected));
        textView.setTextColor(getTabTextColor(index, selected));
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener == null) {
            return;
        }
        // The listener runs before selectTab, and the selection is posted, so during onItemClick
        // currentTab still holds the previously selected index.
        onItemClickListener.onItemClick(Integer.parseInt((String) v.getTag()));
        selectTab(Integer.parseInt((String) v.getTag()));
    }

    /**
     * The repaint is posted to the view's message queue, so it runs after the current event
     * finishes. Inside the runnable, all tabs are cleared first, then the chosen tab is painted,
     * and only then is currentTab updated.
     */
    public void selectTab(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                refreshAllTabs();
                updateTab(index, true);
                currentTab = index;
            }
        });
    }

    /**
     * Only stores the flag; the label changes on the next updateTab or selectTab.
     */
    public void setHomeCanToTop(boolean homeCanToTop) {
        this.homeCanToTop = homeCanToTop;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setOnItemClickListener(TabSelectListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    /**
     * A null or empty list is ignored and the previous tabs are kept. Otherwise every tab is
     * repainted as unselected, so the current tab loses its selected look until selectTab is
     * called again.
     */
    public void setTabList(List<TabItem> tabList) {
        if (tabList == null || tabList.size() == 0) {
            return;
        }
        this.tabs = tabList;
        refreshAllTabs();

    }

    public interface TabSelectListener {
        void onItemClick(int position);
    }

    /**
     * Holds only resource ids: a string id for the title and drawable ids for the two icon states.
     */
    public static class TabItem {
        public int titleResId;
        public int normalIcon;
        public int selectedIcon;

        public int getNormalIcon() {
            return normalIcon;
        }

        public int getSelectedIcon() {
            return selectedIcon;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public void setNormalIcon(int normalIcon) {
            this.normalIcon = normalIcon;
        }

        public void setSelectedIcon(int selectedIcon) {
            this.selectedIcon = selectedIcon;
        }

        public void setTitleResId(int titleResId) {
            this.titleResId = titleResId;
        }
    }
}
