/*
 * Fluent setup for a LoadMoreAdapter. create wraps the data adapter, each with method forwards one
 * setting and returns the same builder, and attachTo installs the wrapper on a RecyclerView and
 * returns it, ending the chain.
 */
package app.ui.loadmore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivia.framework.base.BaseRecyclerAdapter;

@SuppressWarnings("unused")
public class LoadMoreBuilder {

  public final LoadMoreAdapter loadMoreAdapter;

  public LoadMoreBuilder(LoadMoreAdapter loadMoreAdapter) {
    this.loadMoreAdapter = loadMoreAdapter;
  }

  public static LoadMoreBuilder create(BaseRecyclerAdapter adapter) {
    LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter);
    return new LoadMoreBuilder(loadMoreAdapter);
  }

  public LoadMoreBuilder withNoMoreView(View view) {
    loadMoreAdapter.setNoMoreView(view);
    return this;
  }

  public LoadMoreBuilder withHeaderView(View view) {
    loadMoreAdapter.setHeaderView(view);
    return this;
  }

  public LoadMoreBuilder withLoadListener(LoadMoreAdapter.LoadListener listener) {
    loadMoreAdapter.setLoadListener(listener);
    return this;
  }

  public LoadMoreBuilder withLoadMore(boolean enabled, int preloadCount) {
    // Goes through setLoadMoreEnabled, which also updates the adapter's LoadState.
    loadMoreAdapter.setLoadMoreEnabled(enabled);
    loadMoreAdapter.setPreloadCount(preloadCount);
    return this;
  }

  public LoadMoreBuilder withFooterVisible(boolean footerVisible) {
    loadMoreAdapter.setFooterVisible(footerVisible);
    return this;
  }

  public LoadMoreAdapter attachTo(RecyclerView recyclerView) {
    // Setting the adapter attaches the wrapper, which adds its scroll listener and, for a grid
    // layout, its span lookup.
    recyclerView.setAdapter(loadMoreAdapter);
    return loadMoreAdapter;
  }
}
