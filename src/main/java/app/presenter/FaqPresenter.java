/*
 * Loads frequently asked questions page by page for a list view. requestPage asks FaqListRequest
 * for the service FAQ type, using the base class's page limit. It returns the page result on
 * success and null when the request fails.
 */
package app.presenter;

import app.api.request.FaqListRequest;
import app.list.ListPresenter;
import app.push.PageResult;
import com.brivivia.sdk.common.entity.FaqInfo;

/**
 * 常见问题
 */
public class FaqPresenter extends ListPresenter<FaqPresenter.FaqView, FaqInfo> {
    public FaqPresenter(FaqView mView) {
        super(mView);
    }

    @Override
    public PageResult<FaqInfo> requestPage(int pageIndex, String lastCursor) {
        FaqListRequest request = new FaqListRequest().requestFaqList(pageIndex, lastCursor, getLimit(), FaqListRequest.serviceFaqType);
        if (request != null && request.isSuccess()) {
            return request.getPageResult();
        }
        return null;
    }

    /**
     * 常见问题界面
     */
    public interface FaqView extends ListView<FaqInfo> {

    }
}
