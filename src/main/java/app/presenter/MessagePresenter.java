/*
 * Loads the user's message list page by page. requestPage passes the page index, the last cursor,
 * the base class limit and MessageListRequest.messageCount to the request. It returns the page
 * result on success and null otherwise.
 */
package app.presenter;

import app.api.request.MessageListRequest;
import app.list.ListPresenter;
import app.push.PageResult;
import com.brivivia.sdk.common.entity.MessageInfo;

/**
 * 消息列表
 */
public class MessagePresenter extends ListPresenter<MessagePresenter.MessageView, MessageInfo> {


    public MessagePresenter(MessageView mView) {
        super(mView);
    }

    @Override
    public PageResult<MessageInfo> requestPage(int pageIndex, String lastCursor) {
        MessageListRequest request = new MessageListRequest().requestMessages(pageIndex, lastCursor, getLimit(), MessageListRequest.messageCount);
        if (request != null && request.isSuccess()) {
            return request.getPageResult();
        }
        return null;
    }

    /**
     * 消息列表界面
     */
    public interface MessageView extends ListView<MessageInfo> {

    }
}
