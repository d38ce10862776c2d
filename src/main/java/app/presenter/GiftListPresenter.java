/*
 * Pages the full gift list. requestPage forwards the page, the cursor and ListPresenter's page
 * size to GiftListRequest together with its sortMode, and returns the page on success or null
 * otherwise.
 */
package app.presenter;

import app.api.request.GiftListRequest;
import app.list.ListPresenter;
import app.push.PageResult;

import com.brivivia.sdk.common.entity.GiftInfo;

public class GiftListPresenter extends ListPresenter<GiftListPresenter.GiftListView, GiftInfo> {

    public GiftListPresenter(GiftListView v) {
        super(v);
    }

    public interface GiftListView extends ListView<GiftInfo> {

    }

    @Override
    public PageResult<GiftInfo> requestPage(int page, String lastCursor) {
        GiftListRequest result = new GiftListRequest().requestGifts(page, lastCursor, getLimit(), GiftListRequest.sortMode);
        if (result.isSuccess()) {
            return result.getPageResult();
        }
        return null;
    }
}
