/*
 * Loads list pages on a background worker and delivers results to the ListView on the UI thread
 * through message codes. loadFirstPage and loadPage set the loading flag and post a background
 * message. handleBackgroundMessage fetches a page and posts a success or failure UI message.
 * handleUiMessage calls the view and clears loading. While loading is true, new load requests are
 * dropped. currentPage holds the last fetch result, whose cursor is used to request the next page.
 * Subclasses supply getCmd, getLimit, getDataClass and may override convertResult.
 */
package app.list;

import app.api.request.PageRequest;
import app.push.PageResult;

import android.os.Message;
import android.text.TextUtils;

import com.brivivia.framework.base.BaseWorkerPresenter;

/**
 * 页面加载基类
 */

public abstract class ListPresenter<V extends ListPresenter.ListView, M> extends BaseWorkerPresenter<V> {

    // 当前页
    public PageResult<M> currentPage;
    // 是否正在加载
    public boolean loading;

    /**
     * With no view, results are computed but every UI callback is skipped by the mView null
     * checks.
     */
    public ListPresenter() {
        this(null);
    }

    public ListPresenter(V view) {
        super(view);
    }

    public interface ListView<M> {
        /**
         * 开始刷新
         */
        void showRefreshing();

        /**
         * 加载成功
         */
        void showPage(PageResult<M> data, boolean isLastPage);

        /**
         * 刷新成功
         */
        void showRefreshedPage(PageResult<M> data, boolean isLastPage);

        /**
         * 展示错误
         */
        void showError(int nextPage);

        /**
         * 刷新失败
         */
        void showEmpty();

        /**
         * 项点击事件
         */
        void onItemClicked(int position, M data);
    }

    /**
     * 开始索引
     */
    public int getCmd() {
        return 0;
    }

    /**
     * 分页大小
     */
    public int getLimit() {
        return 10;
    }

    /**
     * 数据类型
     */
    public Class getDataClass() {
        return null;
    }


    /**
     * 加载最新页
     */
    public void loadFirstPage() {
        // The flag is set on the calling thread before posting and is cleared only in
        // handleUiMessage. Two quick calls therefore produce one request.
        if (loading) {
            return;
        }
        loading = true;
        sendEmptyBackgroundMessage(8194);
    }

    /**
     * 加载一页数据（分页）
     */
    public void loadPage(int page) {
        if (loading) {
            return;
        }
        loading = true;
        Message msg = obtainBackgroundMessage();
        msg.what = 8193;
        msg.arg1 = page;
        sendBackgroundMessage(msg);
    }

    /**
     * The cursor is "0" for a refresh or for page 1; otherwise it is currentPage's cursor when
     * that is non-empty. For example, page 3 after a result with cursor "abc" sends "abc", and
     * with no current page it sends "0". currentPage is overwritten even with null, so after a
     * failure the next page starts again from "0".
     */
    public final PageResult<M> fetchPage(boolean isFirstPage, int page) {
        String lastCursor = "0";
        if (!isFirstPage && page != 1) {
            lastCursor = currentPage == null ? lastCursor : TextUtils.isEmpty(currentPage.getCursor()) ? lastCursor : currentPage.getCursor();
        }
        currentPage = requestPage(page, lastCursor);
        return currentPage;
    }

    /**
     * 构建请求
     */
    public PageResult<M> requestPage(int page, String lastCursor) {
        PageRequest<M> request = new PageRequest<>();
        // The PageRequest returned by requestPage replaces the local one, and a failed request
        // yields null, which leads to the failure message.
        request = request.requestPage(getCmd(), page, lastCursor, getLimit(), getDataClass());
        if (request.isSuccess()) {
            return request.getPageResult();
        }
        return null;
    }

    public PageResult<M> convertResult(PageResult<M> srcResult) {
        return srcResult;
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            // 加载指定页
            case 8193: {
                int page = msg.arg1;
                // Only page 1 triggers the refreshing UI message, and it is posted before the
                // fetch so the indicator shows while loading.
                if (page == 1) {
                    sendEmptyUiMessage(4101);
                }
                PageResult<M> result = fetchPage(false, page);
                if (null != result) {
                    Message message = obtainUiMessage();
                    message.what = 4099;
                    // convertResult runs here on the background thread, so overrides must not
                    // touch views.
                    message.obj = convertResult(result);
                    message.sendToTarget();
                } else {
                    Message message = obtainUiMessage();
                    message.what = 4100;
                    // arg1 carries the failed page number through to showError.
                    message.arg1 = page;
                    sendUiMessage(message);
                }
                break;
            }
            // 刷新第一页
            case 8194: {
                PageResult<M> result = fetchPage(true, 1);
                if (null != result) {
                    Message message = obtainUiMessage();
                    message.what = 65537;
                    message.obj = convertResult(result);
                    message.sendToTarget();
                } else {
                    sendEmptyUiMessage(65538);
                }
                break;
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            // 开始刷新
            case 4101: {
                if (mView != null) {
                    mView.showRefreshing();
                }
                break;
            }
            // 加载完一页
            case 4099: {
                if (mView != null && msg.obj instanceof PageResult) {
                    PageResult<M> data = (PageResult<M>) msg.obj;
                    // The page is treated as the last one when getHasMore() returns 0.
                    mView.showPage(data, data.getHasMore() == 0);
                }
                // loading is cleared even when the view is gone, so later loads are not blocked
                // after the view detaches.
                loading = false;
                break;
            }
            // 加载失败
            case 4100: {
                if (mView != null) {
                    mView.showError(msg.arg1);
                }
                loading = false;
                break;
            }
            // 刷新完成
            case 65537: {
                if (mView != null && msg.obj instanceof PageResult) {
                    PageResult<M> data = (PageResult<M>) msg.obj;
                    mView.showRefreshedPage(data, data.getHasMore() == 0);
                }
                // The refresh path clears loading the same way, whether or not a view received the
                // result.
                loading = false;
                break;
            }
            // 刷新失败
            case 65538: {
                if (mView != null) {
                    mView.showEmpty();
                }
                // Clearing loading here lets a retry from the empty state start a new refresh.
                loading = false;
                break;
            }
        }
    }
}
