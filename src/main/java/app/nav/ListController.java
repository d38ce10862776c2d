/*
 * Wires a RecyclerView list to a paging presenter. The constructor sets the layout, wraps the
 * adapter for load-more, sets up swipe refresh, header and empty views, then shows a loading
 * state. The presenter reports back through refreshData for a first page, appendData for later
 * pages, and onPageChanged or onRefreshFailed for other outcomes, while ListHost supplies the
 * views and switches. Both load-more and pull-to-refresh call the presenter.
 */
package app.nav;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppContextHolder;
import app.device.ResourceIds;
import app.push.PageResult;
import app.ui.loadmore.LoadMoreAdapter;
import app.ui.loadmore.LoadMoreBuilder;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.framework.utils.ToastUtil;

public class ListController<M> {

    public Activity activity;

    // 列表管理器代理
    public ListHost host;

    // 数据来源（处理点击事件）
    public app.list.ListPresenter.ListView dataSource;

    // 加载管理器（分页）
    public app.list.ListPresenter pager;

    public BaseRecyclerAdapter adapter;
    public LoadMoreAdapter pageHelper;
    public StatusViewManager statusViewManager;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public ListController(Activity activity, app.list.ListPresenter.ListView dataSource,
                            ListHost host, app.list.ListPresenter pager, RecyclerView recyclerView,
                            BaseRecyclerAdapter adapter, SwipeRefreshLayout refreshLayout) {

        this.activity = activity;
        this.dataSource = dataSource;
        this.host = host;
        this.pager = pager;
        this.recyclerView = recyclerView;

        // With any of these null, only the references are kept and no setup runs, so adapter,
        // pageHelper and statusViewManager stay null and later calls guarded by null checks on
        // them do nothing.
        if (activity == null || dataSource == null || host == null || pager == null || recyclerView == null) {
            return;
        }

        // 设置 固定大小
        recyclerView.setHasFixedSize(true);

        // 设置布局
        applyLayout(host.getLayoutManager(), host.getItemDecoration());

        // 设置适配器
        setupAdapter(adapter);

        // 设置刷新
        setupRefresh(refreshLayout);

        // 添加头部视图
        addHeaderView(host.getHeaderView());

        // 设置空状态视图
        setEmptyView(host.getEmptyView());

        // 状态视图管理
        statusViewManager = new StatusViewManager(recyclerView);
        // statusViewManager is created last, so it is still null while the setup steps above run.
        statusViewManager.showLoading();
    }

    /**
     * 根据当前布局方向创建对应管理器
     *
     * @param vertical true=垂直, false=水平
     */
    public static RecyclerView.LayoutManager createLayoutManager(boolean vertical) {
        // Uses the context from AppContextHolder rather than an activity, so callers need no
        // activity to build it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContextHolder.getContext());
        layoutManager.setOrientation(vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        return layoutManager;
    }

    public static int getListLayoutId() {
        return ResourceIds.LayoutIds.LIST_LAYOUT;
    }

    /**
     * 添加头部视图
     *
     * @param headerView
     */
    public final void addHeaderView(View headerView) {
        // Skipped when bindAdapter did not run, since pageHelper is then null.
        if (pageHelper == null || headerView == null) {
            return;
        }
        // The wrapped adapter is also told that one header position comes first.
        pageHelper.setHeaderView(headerView);
        // 同时声明适配器占的 HeaderNum
        pageHelper.getAdapter().setHeaderNum(1);
    }

    /**
     * 设置刷新控件
     */
    public void setupRefresh(SwipeRefreshLayout swipe) {
        if (swipe == null) {
            return;
        }
        refreshLayout = swipe;
        // Pull-to-refresh starts disabled; finishRefresh enables it once the first result arrives.
        refreshLayout.setEnabled(false);

        // 加载进度中的颜色方案
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light,
                android.R.color.holo_purple
        );

        // 下拉进度条的偏移位置
        refreshLayout.setProgressViewOffset(false, 0, 250);

        // 处理刷新事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pager != null) {
                    // A pull reloads from the first page through the presenter.
                    pager.loadFirstPage();
                }
            }
        });
    }

    /**
     * 设置布局与分割线
     */
    public final void applyLayout(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView == null || activity == null) {
            return;
        }
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * 配置适配器
     */
    public final void setupAdapter(BaseRecyclerAdapter adapter) {
        bindAdapter(adapter, new LoadMoreAdapter.LoadListener() {
            @Override
            public void onLoadMore(LoadMoreAdapter.LoadState state) {
                if (pager != null) {
                    // Requests whatever page index the adapter reports as next.
                    pager.loadPage(adapter.getNextPageIndex());
                }
            }
        });
    }

    /**
     * 绑定适配器
     *
     * @param adapter 适配器
     */
    public ListController bindAdapter(BaseRecyclerAdapter adapter, LoadMoreAdapter.LoadListener loadListener) {
        // Without a RecyclerView or an adapter nothing is wrapped and pageHelper stays null.
        if (recyclerView == null || adapter == null) {
            return this;
        }

        // 保存适配器
        this.adapter = adapter;
        // 创建分页适配器建造者
        LoadMoreBuilder builder = LoadMoreBuilder.create(this.adapter);
        // 初始化加载更多功能
        builder.withLoadMore(host.isRefreshEnabled(), host.getSpanCount());
        // 设置加载监听器
        builder.withLoadListener(loadListener);
        // 添加头部视图
        builder.withHeaderView(host.getErrorView());
        // 是否显示footer
        builder.withFooterVisible(host.isPagingEnabled());
        // 绑定到RecyclerView
        pageHelper = builder.attachTo(recyclerView);
        // 添加Item点击事件
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<M>() {
            @Override
            public void onItemClicked(int position, M data) {
                if (dataSource != null) {
                    // Clicks go to the data source with the position and item the adapter reports.
                    dataSource.onItemClicked(position, data);
                }
            }
        });
        return this;
    }

    /**
     * 刷新数据
     */
    public void refreshData(PageResult<M> pageResult, boolean nextPage) {
        // 停止刷新
        finishRefresh(nextPage);
        // 空列表提示
        setEmptyView(host.getEmptyView());
        // 刷新数据
        if (adapter != null) {
            // Replaces all items, where appendData adds to them; stops the refresh spinner
            // afterwards.
            adapter.refreshAllData(pageResult.getData());
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 加载数据
     */
    public void appendData(PageResult<M> pageResult, boolean nextPage) {
        // 停止加载
        finishRefresh(nextPage);
        // 空列表提示
        setEmptyView(host.getEmptyView());
        // 加载数据
        if (adapter != null) {
            // Adds the new page's items after the existing ones.
            adapter.showMoreData(pageResult.getData());
        }
    }

    public void onPageChanged(int state) {
        if (statusViewManager != null) {
            // State 1 attaches the host's retry view; any other state marks load-more as finished
            // through applyLoadState(true).
            if (state == 1) {
                statusViewManager.attachView(host.getRetryView());
            } else {
                if (pageHelper != null) {
                    pageHelper.applyLoadState(true);
                }
            }
        }
    }

    /**
     * 设置空状态视图
     */
    public void setEmptyView(View emptyView) {
        if (pageHelper != null && emptyView != null) {
            pageHelper.setEmptyView(emptyView);
        }
    }

    public final void finishRefresh(boolean hasNextPage) {
        if (statusViewManager != null) {
            statusViewManager.hide();
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        if (pageHelper != null) {
            // Load state is the inverse of hasNextPage: with no next page true is passed, ending
            // further load-more.
            pageHelper.applyLoadState(!hasNextPage);
        }
    }

    /**
     * 需要自动加载时加载第一页
     */
    public ListController<M> loadIfNeeded() {
        if (host.isAutoLoad()) {
            loadFirstPage();
        }
        return this;
    }

    public ListController loadFirstPage() {
        // Loads only while the adapter is empty, so a call after data has arrived does nothing.
        if (pager != null && adapter != null && adapter.getItemCount() == 0) {
            pager.loadPage(adapter.getNextPageIndex());
        }
        return this;
    }

    public void showLoading() {
        if (statusViewManager != null) {
            statusViewManager.showView(host.getLoadingView());
        }
    }

    public void onRefreshFailed() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Stops the spinner and tells the user the refresh failed; existing items stay.
        ToastUtil.show("刷新失败");
    }

    public interface ListHost {

        boolean isPagingEnabled();

        boolean isRefreshEnabled();

        boolean isAutoLoad();

        int getSpanCount();

        View getLoadingView();

        View getErrorView();

        View getEmptyView();

        View getRetryView();

        View getHeaderView();

        // 获取列表的布局管理器
        RecyclerView.LayoutManager getLayoutManager();

        // 获取分割线
        RecyclerView.ItemDecoration getItemDecoration();
    }
}
