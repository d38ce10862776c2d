/*
 * Provides a paged, pull-to-refresh list screen below the title bar. onCreate lets the title-bar
 * base class run first, then finds the RecyclerView and SwipeRefreshLayout, asks the subclass for
 * its adapter and builds a ListController with this activity as host and list view. The
 * presenter's callbacks for refreshing, pages, errors and empty results are forwarded to that
 * controller. The loading, retry and empty views come from StatusViewManager, using texts that
 * subclasses can override.
 */
package com.brivivia.sdk.common.base;

import app.nav.ListController;
import app.nav.StatusViewManager;
import app.push.PageResult;
import app.list.ListPresenter;
import app.device.ResourceIds;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivivia.framework.base.BaseRecyclerAdapter;

/**
 * 基类-列表样式基类-带标题栏
 */
public abstract class BaseListActivity<P extends ListPresenter, M> extends BaseTitleActivity<P>
        implements ListPresenter.ListView<M>, ListController.ListHost {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Created in initRecyclerView. Until then, each presenter callback below is ignored by its
     * null check.
     */
    public ListController<M> listController;
    public BaseRecyclerAdapter adapter;

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.base_list;
    }

    @Override
    public int getSpanCount() {
        return 20;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout and title bar are already in place when the
        // list views are looked up.
        initRecyclerView();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return ListController.createLayoutManager(true);
    }

    /**
     * Called once, inside initRecyclerView, before the controller exists.
     */
    public abstract BaseRecyclerAdapter createAdapter();

    /**
     * Must run after the layout is set. The adapter is created first because the controller takes
     * it, together with this activity, the presenter, the list and the refresh layout, and the
     * result of loadIfNeeded is kept as listController.
     */
    public void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(ResourceIds.ViewIds.recycler_view);

        refreshLayout = (SwipeRefreshLayout) findViewById(ResourceIds.ViewIds.refresh_layout);

        // 创建适配器
        adapter = createAdapter();

        // 创建列表控制器
        listController = new ListController<M>(this, this,
                this, mPresenter,
                recyclerView, adapter, refreshLayout).loadIfNeeded();
    }

    /**
     * Subclasses override this and the next two getters to supply the texts for the empty, retry
     * and loading views. This base class returns null for all three.
     */
    public String getEmptyText() {
        return null;
    }

    public String getErrorText() {
        return null;
    }

    public String getLoadingText() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return StatusViewManager.StatusViewBuilder.create(StatusViewManager.StatusViewBuilder.LOADING).setText(getLoadingText()).build();
    }

    @Override
    public View getErrorView() {
        return null;
    }

    @Override
    public View getRetryView() {
        // Tapping the retry view reloads the list from the first page.
        return StatusViewManager.StatusViewBuilder.create(StatusViewManager.StatusViewBuilder.RETRY).setText(getErrorText()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listController.loadFirstPage();
            }
        }).build();
    }

    @Override
    public View getEmptyView() {
        // Unlike the other status views, the empty view is given the RecyclerView as its parent.
        return StatusViewManager.StatusViewBuilder.create(StatusViewManager.StatusViewBuilder.EMPTY).setParent(recyclerView).setText(getEmptyText()).build();
    }

    @Override
    public void showRefreshing() {
        if (listController != null) {
            listController.showLoading();
        }
    }

    @Override
    public void showRefreshedPage(PageResult<M> model, boolean isLoadMore) {
        if (listController != null) {
            listController.refreshData(model, isLoadMore);
        }
    }

    @Override
    public void showPage(PageResult<M> model, boolean isLoadMore) {
        if (listController != null) {
            listController.appendData(model, isLoadMore);
        }
    }

    @Override
    public void showError(int error) {
        if (listController != null) {
            listController.onPageChanged(error);
        }
    }

    @Override
    public void showEmpty() {
        if (listController != null) {
            listController.onRefreshFailed();
        }
    }

    /**
     * Auto-load, refresh and paging are all on in this base class, and subclasses override these
     * methods to turn them off.
     */
    @Override
    public boolean isAutoLoad() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void onItemClicked(int position, M model) {

    }

}
