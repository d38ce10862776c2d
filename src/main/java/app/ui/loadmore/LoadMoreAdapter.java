/*
 * Wraps a data adapter so a RecyclerView shows an optional header row first, then the wrapped
 * items, then a footer row. The footer either asks the listener for more data or shows a no-more
 * view; when the wrapped adapter has no items, a single empty row is shown instead. When a header
 * is set, positions are shifted by one both when creating and binding wrapped rows and when
 * forwarding the wrapped adapter's change events. A load starts when the footer is bound while the
 * list cannot scroll up, or shortly after scrolling stops near the end. The loading flag then
 * blocks further calls until the wrapped adapter reports any change.
 */
package app.ui.loadmore;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.device.ResourceIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;

import java.util.List;
import java.util.Random;

public class LoadMoreAdapter extends RecyclerView.Adapter<ViewHolder> {

  /**
   * Static, so every instance shares it; it holds the view type of the empty row, and setEmptyView
   * replaces it with a random value.
   */
  public static int emptyViewType = 1;

  public BaseRecyclerAdapter mAdapter;
  public RecyclerView mRecyclerView;

  public View loadingView;
  public View headerView;
  public View noMoreView;
  public View emptyView;

  public boolean showEmptyItem = true;

  /**
   * Set before each onLoadMore call and cleared only by the data observer callbacks, so a listener
   * that never changes the wrapped data keeps further loads blocked.
   */
  public boolean loading;
  public boolean loadMoreEnabled;
  /**
   * How many rows before the last one may become visible before a load is requested; 0 waits until
   * the final row is visible.
   */
  public int preloadCount = 0;
  public boolean footerVisible = true;

  public LoadListener loadListener;
  public LoadState loadState;

  public LoadMoreAdapter(BaseRecyclerAdapter adapter) {
    bindAdapter(adapter);
  }

  /**
   * @return the {@link BaseRecyclerAdapter} actually which developers set to realize the data
   * inflate
   */
  public BaseRecyclerAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Wraps the BaseAdapter instance
   *
   * @param adapter BaseAdapter instance
   */
  public final void bindAdapter(BaseRecyclerAdapter adapter) {
    if (adapter == null) {
      throw new NullPointerException("adapter can not be null!");
    }
    mAdapter = adapter;
    // Registering here lets change events reach this wrapper even before it is attached, and each
    // bind starts a fresh LoadState, which is enabled.
    adapter.registerAdapterDataObserver(dataObserver);
    loadState = new LoadState();
  }

  /**
   * @param loadMoreEnabled true for support LoadMore
   */
  public void setLoadMoreEnabled(boolean loadMoreEnabled) {
    this.loadMoreEnabled = loadMoreEnabled;
    applyLoadState(loadMoreEnabled);
  }

  public void setFooterVisible(boolean visible) {
    footerVisible = visible;
  }
  /**
   * @param preloadCount the threshold which invoked onLoadMore when the available items
   * size are close to reaching the boundary
   */
  public void setPreloadCount(int preloadCount) {
    this.preloadCount = preloadCount;
  }



  public void setEmptyView(final View emptyView) {
    this.emptyView = emptyView;
    // 为空布局重新生成一个随机的类型值
    Random random = new Random();
    // nextInt(1000000000) yields 0 to 999999999, so the value is never negative and cannot match
    // the reserved -1, -2 and -3 types.
    emptyViewType = random.nextInt(1000000000);
  }

  /**
   * @param headerView the view shown above the items
   */
  public void setHeaderView(final View headerView) {
    this.headerView = headerView;
  }

  /**
   * @param noMoreView the view shown when there is no more data
   */
  public void setNoMoreView(final View noMoreView) {
    this.noMoreView = noMoreView;
  }

  /**
   * @param loadMoreListener the listener invoked when RecyclerView scroll to end and LoadMore
   * supported
   */
  public void setLoadListener(final LoadListener loadMoreListener) {
    this.loadListener = loadMoreListener;
  }

  @Override public int getItemCount() {
    // With five wrapped items, load-more enabled and a header, the count is 5 + 1 + 1 = 7; with no
    // items, a header and showEmptyItem, it is 1 + 1 = 2.
    int count = mAdapter.getItemCount();
    // 如果被包装的Adapter的数据为空
    if (isDataEmpty()) {
      // 如果要显示空白数据界面
      if (showEmptyItem) {
        count = 1;
      } else {
        count = 0;
      }
    } else {
      if (loadMoreEnabled) {
        count++;
      }
    }
    // 是否有头部内容
    if (headerView != null) {
      count++;
    }
    return count;
  }

  /**
   * Reserved types are -1 for the header, -2 for the loading footer, -3 for the no-more footer,
   * and emptyViewType; a wrapped type with one of these values is handled as that row instead. In
   * the seven-row example, position 0 is -1, positions 1 to 5 map to wrapped positions 0 to 4, and
   * position 6 is -2 or -3.
   */
  @Override public int getItemViewType(final int position) {
    // 是否有头部内容
    if (headerView != null && position == 0) {
      return -1;
    } else {
      // 数据为空时返回空布局的类型
      if (isDataEmpty()) {
        return emptyViewType;
      }
      // 否则则判断是否达到最后item，则返回-2或者-3
      if (position == getItemCount() - 1 && loadMoreEnabled) {
        // The footer type follows canLoadMore, so disabling loadState turns the loading row into
        // the no-more row on its next rebind.
        if (canLoadMore()) {
          return -2;
        } else {
          return -3;
        }
      }
    }

    if (headerView != null) {
      return mAdapter.getItemViewType(position - 1);
    }
    return mAdapter.getItemViewType(position);
  }

  @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
    if (holder instanceof LoadingHolder) {
      // If the loading row is bound while the list cannot scroll up, all rows fit without
      // scrolling, so no scroll event would ever trigger a load; the load is requested here
      // instead.
      if (!canScrollUp()) {
        if (loadListener != null && !loading) {
          loading = true;
          loadListener.onLoadMore(loadState);
        }
      }
    } else if (holder instanceof HeaderHolder) {
    } else if (holder instanceof EmptyHolder) {
    } else if (holder instanceof NoMoreHolder) {
    } else {
      int adjPosition = headerView != null ? position - 1 : position;
      mAdapter.onBindViewHolder(holder, adjPosition);
    }
  }

  @Override public void onBindViewHolder(final ViewHolder holder, final int position,
      final List<Object> payloads) {
    if (holder instanceof LoadingHolder) {
      // 布局完成后再看列表能否滚动
      mRecyclerView.post(new Runnable() {
        @Override public void run() {
          // The view may be detached before the posted task runs, and detaching clears
          // mRecyclerView.
          if (mRecyclerView != null) {
            onBindViewHolder(holder, position);
          }
        }
      });
    } else if (holder instanceof HeaderHolder) {
    } else if (holder instanceof EmptyHolder) {
    } else if (holder instanceof NoMoreHolder) {
    } else if (payloads.isEmpty()) {
      // An empty payload list means a full rebind, so the two-argument overload, which applies the
      // header offset, is used.
      onBindViewHolder(holder, position);
    } else {
      int adjPosition = position - getHeaderCount();
      mAdapter.onBindViewHolder(holder, adjPosition, payloads);
    }
  }

  @Override public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
    mRecyclerView = recyclerView;
    recyclerView.addOnScrollListener(scrollListener);
    // Registers again only when the wrapped adapter has no observers, as
    // onDetachedFromRecyclerView unregisters this one.
    if (!mAdapter.hasObservers()) {
      mAdapter.registerAdapterDataObserver(dataObserver);
    }
    final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
      final GridLayoutManager.SpanSizeLookup originalLookup =
          gridLayoutManager.getSpanSizeLookup();
      // Header, footer and empty rows span the full grid width; other rows keep the span from the
      // lookup installed before, or 1 when there was none.
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override public int getSpanSize(final int position) {
          final int itemViewType = getItemViewType(position);
          if (itemViewType == -1 || itemViewType == -2 || itemViewType == -3
              || itemViewType == emptyViewType) {
            return gridLayoutManager.getSpanCount();
          }
          if (originalLookup != null) {
            return originalLookup.getSpanSize(position);
          }
          return 1;
        }
      });
    }
  }

  @Override public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
    recyclerView.removeOnScrollListener(scrollListener);
    // Unregistering stops change events from reaching this wrapper until it is attached again;
    // clearing mRecyclerView makes canScrollUp throw while detached.
    mAdapter.unregisterAdapterDataObserver(dataObserver);
    mRecyclerView = null;
  }

  @Override
  public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // The header type is only created while a header view is set; otherwise -1 falls through to
    // the wrapped adapter.
    if (viewType == -1 && headerView != null) {
      // 头部内容
      return new HeaderHolder(headerView);
    } else if (viewType == -2) {
      // 尾部加载更多
      if (loadingView != null) {
        return new LoadingHolder(loadingView);
      } else {
        return new LoadingHolder(ViewUtils.inflate(parent, ResourceIds.LayoutIds.load_more_loading));
      }
    } else if (viewType == -3) {
      // 判断是否还有更多数据
      NoMoreHolder viewHolder = null;
      if (noMoreView != null) {
        viewHolder = new NoMoreHolder(noMoreView);
      }
      if (viewHolder == null) {
        viewHolder = new NoMoreHolder(ViewUtils.inflate(parent,
            ResourceIds.LayoutIds.load_more_no_more));
      }

      // footerVisible is read only when a no-more holder is created, so a change affects only
      // holders created afterwards; a hidden footer gets height 0 and takes no space.
      if (footerVisible) {
        viewHolder.itemView.setVisibility(View.VISIBLE);
        viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      } else {
        viewHolder.itemView.setVisibility(View.GONE);
        viewHolder.itemView.getLayoutParams().height = 0;
      }
      return viewHolder;
    } else if (viewType == emptyViewType) {
      if (emptyView != null) {
        return new EmptyHolder(emptyView);
      }
      return new EmptyHolder(ViewUtils.inflate(parent,
          ResourceIds.LayoutIds.load_more_empty));
    }
    return mAdapter.onCreateViewHolder(parent, viewType);
  }

  /**
   * 是否有头布局内容
   */
  public int getHeaderCount() {
    return headerView != null ? 1 : 0;
  }

  public final boolean isDataEmpty() {
    // A missing adapter counts as empty.
    return mAdapter == null || mAdapter.getItemCount() == 0;
  }

  public boolean canLoadMore() {
    // Loading needs the state enabled and at least one wrapped item, so an empty list shows only
    // the empty row and never a footer.
    return loadState.isEnabled() && mAdapter.getItemCount() > 0;
  }

  public void applyLoadState(boolean enable) {
    // Refreshing before setEnabled(false) lets canLoadMore still pass, so the footer row is
    // notified and rebinds as the no-more row.
    if (!enable) {
      refreshFooter();
    }
    loadState.setEnabled(enable);
  }

  public final void refreshFooter() {
    if (canLoadMore()) {
      // The footer sits after the header and all wrapped rows; for example, five items with a
      // header put it at position 6.
      notifyItemChanged(mAdapter.getItemCount() + getHeaderCount());
    }
  }

  public final void checkLoadMore(final RecyclerView recyclerView) {
    if (recyclerView == null) {
      return;
    }
    boolean loadMore = false;
    final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof LinearLayoutManager) {
      // With 20 wrapped items plus the footer, getItemCount is 21; with preloadCount 3, a load is
      // requested once position 17 or later is visible.
      loadMore = ((LinearLayoutManager) manager).findLastVisibleItemPosition()
          >= manager.getItemCount() - 1 - preloadCount;
    } else if (manager instanceof StaggeredGridLayoutManager) {
      final StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) manager;
      final int[] lastPositions = new int[staggeredManager.getSpanCount()];
      // Each span reports its own last visible position, and the largest one is compared with the
      // threshold.
      staggeredManager.findLastVisibleItemPositions(lastPositions);
      loadMore = findMaxPosition(lastPositions)
          >= manager.getItemCount() - 1 - preloadCount;
    } else if (manager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
      loadMore = gridLayoutManager.findLastVisibleItemPosition() >=
          manager.getItemCount() - 1 - preloadCount;
    }
    if (loadMore && !loading) {
      loading = true;
      loadListener.onLoadMore(loadState);
    }
  }

  /**
   * Expects at least one element, since values[0] is read first; for example, {8, 11, 9} returns
   * 11.
   */
  public static int findMaxPosition(int[] values) {
    int max = values[0];
    for (final int value : values) {
      if (value > max) {
        max = value;
      }
    }
    return max;
  }

  public RecyclerView.OnScrollListener scrollListener =
      new RecyclerView.OnScrollListener() {
        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          // 当不在拖动、未在加载且LoadMore已启用时,延迟检查是否需要加载更多
          if (canLoadMore() && !loading && newState != RecyclerView
              .SCROLL_STATE_DRAGGING && loadListener != null) {
            // The check runs 500 ms later on the list's message queue, and checkLoadMore tests the
            // loading flag again before calling the listener.
            recyclerView.postDelayed(new Runnable() {
              @Override public void run() {
                checkLoadMore(recyclerView);
              }
            }, 500);
          }
        }

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
        }
      };

  public boolean canScrollUp() {
    if (mRecyclerView == null) {
      throw new NullPointerException(
          "mRecyclerView is null, you should setAdapter(recyclerAdapter);");
    }
    // A negative direction asks whether the list can still scroll toward its top.
    return ViewCompat.canScrollVertically(mRecyclerView, -1);
  }


  public static class LoadState {

    /**
     * New states start enabled; setting it to false makes canLoadMore false, so the footer becomes
     * the no-more row and the scroll check stops.
     */
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public boolean isEnabled() {
      return enabled;
    }
  }

  public RecyclerView.AdapterDataObserver dataObserver =
      new RecyclerView.AdapterDataObserver() {

        @Override public void onChanged() {
          // Each callback forwards the event with positions moved past the header and clears the
          // loading flag, which ends the current load.
          notifyDataSetChanged();
          loading = false;
        }

        @Override public void onItemRangeChanged(final int positionStart, final int itemCount) {
          notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
          loading = false;
        }

        @Override public void onItemRangeInserted(final int positionStart, final int itemCount) {
          // When the wrapped count equals the inserted count, the list was empty before, so a full
          // refresh replaces the empty row; for example, 10 items inserted into 0 gives 10 == 10.
          if (mAdapter.getItemCount() == itemCount) {
            // 数据替换了空布局
            notifyDataSetChanged();
          } else {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
          }
          // Notifies the footer row so it rebinds after the new rows.
          refreshFooter();
          loading = false;
        }

        @Override public void onItemRangeMoved(final int fromPosition, final int toPosition,
            final int itemCount) {
          notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
          loading = false;
        }

        @Override public void onItemRangeRemoved(final int positionStart, final int itemCount) {
          notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
          loading = false;
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount,
            final Object payload) {
          notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
          loading = false;
        }
      };

  public interface LoadListener {

    /**
     * invoked when the list should load more items
     *
     * @param loadState the instance of LoadState
     */
    void onLoadMore(LoadState loadState);
  }

  /**
   * Marker holder for the empty row; onBindViewHolder recognises it by type and binds nothing to
   * it.
   */
  public static class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(final View itemView) {
      super(itemView);

      ViewUtils.bind(itemView);
    }
  }

  public static class NoMoreHolder extends RecyclerView.ViewHolder {

    public NoMoreHolder(final View itemView) {
      super(itemView);

      ViewUtils.bind(itemView);
    }
  }

  /**
   * The only holder whose bind triggers a load, so its type must stay distinct from the wrapped
   * adapter's holders.
   */
  public static class LoadingHolder extends RecyclerView.ViewHolder {

    public LoadingHolder(final View itemView) {
      super(itemView);

      ViewUtils.bind(itemView);
    }
  }

  public static class HeaderHolder extends ViewHolder {

    public HeaderHolder(final View itemView) {
      super(itemView);

      ViewUtils.bind(itemView);
    }
  }
}
