/*
 * Supplies pages of FAQ entries to ListPresenter: each page is requested with the given page
 * number, cursor, the base limit and FaqListRequest.rebateGuideType. A successful request returns
 * its page result, and a missing or failed one returns null.
 */
package app.presenter;

import com.brivivia.sdk.common.entity.FaqInfo;

import app.api.request.FaqListRequest;
import app.list.ListPresenter;
import app.push.PageResult;

/**
 * 常见问题业务逻辑层
 */
public class RebateGuidePresenter extends ListPresenter<RebateGuidePresenter.IFaqListView, FaqInfo> {

    public RebateGuidePresenter(IFaqListView view) {
        super(view);
    }

    @Override
    public PageResult<FaqInfo> requestPage(int page, String lastCursor) {
        FaqListRequest request = new FaqListRequest()
                .requestFaqList(page, lastCursor, getLimit(), FaqListRequest.rebateGuideType);
        if (request != null && request.isSuccess()) {
            return request.getPageResult();
        }
        return null;
    }

    /**
     * 问答页面接口
     */
    public interface IFaqListView extends ListPresenter.ListView<FaqInfo> {
    }

}
