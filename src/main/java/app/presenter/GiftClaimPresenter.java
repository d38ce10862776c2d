/*
 * Pages gift lists filtered by a class id and loads a single gift's detail. requestPage runs
 * GiftListRequest with the class id given at construction. loadGiftDetail posts the gift id as
 * background message 17. When that request succeeds, its gift is handed to the UI handler as
 * message 1 and then passed to onGiftLoaded.
 */
package app.presenter;

import android.os.Message;

import app.api.request.GiftListRequest;
import app.api.request.GiftRequest;
import app.list.ListPresenter;
import app.push.PageResult;

import com.brivivia.sdk.common.entity.GiftInfo;

public class GiftClaimPresenter extends ListPresenter<GiftClaimPresenter.GiftView, GiftInfo> {

    /**
     * The category filter is fixed at construction and passed on every page request.
     */
    public int classId;

    public GiftClaimPresenter(GiftView v, int classId) {
        super(v);
        this.classId = classId;
    }

    public interface GiftView extends ListView<GiftInfo> {

        void onGiftLoaded(GiftInfo gift);

    }

    public void loadGiftDetail(String pid) {
        Message message = obtainBackgroundMessage();
        message.what = 17;
        // The gift id travels in msg.obj and is cast back to String in the worker.
        message.obj = pid;
        sendBackgroundMessage(message);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 17: {
                GiftRequest result = new GiftRequest().requestGift((String) msg.obj);
                if (result.isSuccess()) {
                    Message message = obtainUiMessage();
                    message.what = 1;
                    message.obj = result.getGift();
                    sendUiMessage(message);
                } else {
                    // A failed detail load only shows a toast; onGiftLoaded is not called.
                    showToast(result.getMessage());
                }
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1: {
                mView.onGiftLoaded((GiftInfo) msg.obj);
            }
            break;
        }
    }

    @Override
    public PageResult<GiftInfo> requestPage(int page, String lastCursor) {
        GiftListRequest result = new GiftListRequest().requestGifts(page, lastCursor, getLimit(), GiftListRequest.defaultPage, classId);
        if (result.isSuccess()) {
            return result.getPageResult();
        }
        // Returns null when the page request fails.
        return null;
    }


}
