/*
 * Lists servers on the shared list base and keeps the server adapter supplied with app details and
 * a reference time. onViewCreated gives the adapter a default app record built from the app id and
 * name. Each first or refreshed page may then replace that record and the time before the base
 * class shows the rows.
 */
package app.account.panel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.AppContextHolder;
import app.list.ListFragment;
import app.push.PageResult;
import app.device.AppHelper;
import app.device.DeviceUtil;
import app.device.ResourceIds;
import app.presenter.ServerListPresenter;
import app.adapter.ServerListAdapter;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.AppInfo;
import com.brivivia.sdk.common.entity.ServerInfo;
import com.brivivia.sdk.ui.activity.ChooseSubAccountActivity;

public class ServerListFragment extends ListFragment<ServerListPresenter, ServerInfo> implements ServerListPresenter.ServerListView {

    @Override
    public ServerListPresenter initPresenter() {
        return new ServerListPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragmentCommonList;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new ServerListAdapter();
    }

    public static Fragment newInstance() {
        return new ServerListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof ChooseSubAccountActivity) {
            // Same 80 dp bottom padding as the other lists when hosted in
            // ChooseSubAccountActivity.
            recyclerView.setPadding(0, 0, 0,  DeviceUtil.dpToPx(80.0F));
        }
        // 临时app信息
        AppInfo appInfo = new AppInfo();
        // This default record holds only the id and app name until a page brings parsed app info.
        appInfo.setAppId(String.valueOf(AppContextHolder.getAppId()));
        appInfo.setAppName(DeviceUtil.getAppName(getActivity()));
        ((ServerListAdapter)adapter).setAppInfo(appInfo);
    }

    @Override
    public void showPage(PageResult<ServerInfo> pageList, boolean isLastPage) {
        // Adapter settings are applied before super.showPage, so they are in place when the base
        // class shows the rows.
        if (pageList != null && adapter != null && adapter instanceof ServerListAdapter) {
            // A timestamp of 0 or less leaves the previous time unchanged, and an empty JSON
            // string keeps the current app record.
            if (pageList.getTimestamp() > 0) {
                // 时间戳
                ((ServerListAdapter)adapter).setCurrentTime(pageList.getTimestamp());
            }
            if(!TextUtils.isEmpty(pageList.getAppInfoJson())){
                AppInfo appInfo = AppInfo.parse(pageList.getAppInfoJson());
                ((ServerListAdapter)adapter).setAppInfo(appInfo);
            }
        }
        super.showPage(pageList, isLastPage);
    }

    @Override
    public void showRefreshedPage(PageResult<ServerInfo> pageList, boolean isLastPage) {
        // Mirrors showPage for refreshed results, with the same order of steps and the same rules
        // for timestamp and app info.
        if (pageList != null && adapter != null && adapter instanceof ServerListAdapter) {
            if (pageList.getTimestamp() > 0) {
                // 时间戳
                ((ServerListAdapter)adapter).setCurrentTime(pageList.getTimestamp());
            }
            if(!TextUtils.isEmpty(pageList.getAppInfoJson())){
                AppInfo appInfo = AppInfo.parse(pageList.getAppInfoJson());
                ((ServerListAdapter)adapter).setAppInfo(appInfo);
            }
        }
        super.showRefreshedPage(pageList, isLastPage);
    }

}
