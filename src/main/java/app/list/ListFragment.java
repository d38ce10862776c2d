/*
 * Base fragment for paged list screens. After the view is created it finds the RecyclerView and
 * SwipeRefreshLayout, takes its adapter from createAdapter(), and builds a ListController with
 * itself as both host and list view. The controller also gets the presenter and immediately calls
 * loadIfNeeded(). ListView callbacks from the presenter are forwarded to the controller. The null
 * checks cover callbacks that arrive before initViews has run. The host getters return defaults
 * for status views, paging and layout, which subclasses override.
 */
package app.list;

import app.device.ResourceIds;
import app.nav.ListController;
import app.nav.StatusViewManager.StatusViewBuilder;
import app.push.PageResult;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivivia.framework.base.BaseMvpFragment;
import com.brivivia.framework.base.BaseRecyclerAdapter;

/**
 * 列表基类
 */
public abstract class ListFragment<P extends ListPresenter, M> extends BaseMvpFragment<P>
        implements ListPresenter.ListView<M>, ListController.ListHost {
    // 下拉刷新布局
    public SwipeRefreshLayout refreshLayout;
    // 列表
    public RecyclerView recyclerView;
    // 适配器，需子类实现
    public BaseRecyclerAdapter adapter;
    // 列表控制器
    public ListController<M> listController;

    @Override
    public int getLayoutResId() {
        return ListController.getListLayoutId();
    }

    public void initViews(View rootView) {
        // Both views must exist in the layout from ListController.getListLayoutId(), or the
        // controller receives nulls.
        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.ViewIds.recycler_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ResourceIds.ViewIds.swipe_refresh_layout);
        // The adapter is created before the controller, which takes it in its constructor.
        adapter = createAdapter();
        // The fragment is passed twice, once as the list view and once as the host. The field
        // holds the value returned by loadIfNeeded().
        listController = new ListController<M>(getActivity(), this, this,
                mPresenter, recyclerView, adapter, refreshLayout).loadIfNeeded();
    }

    public abstract BaseRecyclerAdapter createAdapter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void showRefreshing() {
        // listController is null until initViews runs, so an early callback is ignored.
        if (listController != null) {
            listController.showLoading();
        }
    }

    @Override
    public View getLoadingView() {
        // The text comes from getLoadingText(), which is null by default; getEmptyText and
        // getErrorText work the same way for their views.
        return StatusViewBuilder.create(StatusViewBuilder.LOADING).setText(getLoadingText()).build();
    }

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
    public View getRetryView() {
        return StatusViewBuilder.create(StatusViewBuilder.RETRY).setText(getErrorText()).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping retry reloads from the first page through the controller, not through
                // the presenter directly.
                listController.loadFirstPage();
            }
        }).build();
    }

    @Override
    public View getEmptyView() {
        // Unlike the loading and retry views, the empty view is given the RecyclerView as its
        // parent.
        return StatusViewBuilder.create(StatusViewBuilder.EMPTY).setParent(recyclerView).setText(getEmptyText()).build();
    }

    @Override
    public View getErrorView() {
        return null;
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
    public void showRefreshedPage(PageResult<M> result, boolean isLastPage) {
        if (listController != null) {
            // A refreshed first page goes to refreshData, while later pages in showPage go to
            // appendData.
            listController.refreshData(result, isLastPage);
        }
    }

    @Override
    public int getSpanCount() {
        return 20;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public boolean isAutoLoad() {
        return true;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return ListController.createLayoutManager(true);
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onItemClicked(int position, M data) {

    }

    @Override
    public void showError(int nextPage) {
        if (listController != null) {
            // The presenter passes the page that failed to load, and it is forwarded unchanged to
            // onPageChanged.
            listController.onPageChanged(nextPage);
        }
    }

    @Override
    public void showEmpty() {
        if (listController != null) {
            // The presenter calls showEmpty when a first-page refresh returns no result, which is
            // reported to the controller as a failed refresh.
            listController.onRefreshFailed();
        }
    }

    @Override
    public void showPage(PageResult<M> result, boolean isLastPage) {
        if (listController != null) {
            listController.appendData(result, isLastPage);
        }
    }
}
