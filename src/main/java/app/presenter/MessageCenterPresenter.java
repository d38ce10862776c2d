/*
 * Supplies message pages to ListPresenter. Loading page 1 also posts background message 17, which
 * fetches the system-message state. On success, the state goes to the UI as message 1 for
 * showSysMsgState, and on failure the request's message is shown as a toast. A login or logout
 * broadcast reloads from the first page.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.MessageInfo;
import com.brivivia.sdk.common.entity.SysMsgStateInfo;

import java.util.ArrayList;

import app.device.AppDataManager;
import app.api.request.MessageListRequest;
import app.api.request.SysMsgStateRequest;
import app.list.ListPresenter;
import app.push.PageResult;

/**
 * 消息中心业务逻辑层
 */
public class MessageCenterPresenter extends ListPresenter<MessageCenterPresenter.IMessageListView, MessageInfo> {
    public MessageCenterPresenter(IMessageListView view) {
        super(view);
    }

    @Override
    public PageResult<MessageInfo> requestPage(int page, String lastCursor) {
        // Only a load from page 1 triggers the state fetch, so later pages don't repeat it.
        if (page == 1) {
            sendEmptyBackgroundMessage(17);
        }
        MessageListRequest request = new MessageListRequest()
                .requestMessages(page, lastCursor, getLimit(), MessageListRequest.messageCount);
        if (request != null && request.isSuccess()) {
            return request.getPageResult();
        }
        // A missing or failed request gives null instead of a page.
        return null;
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 17) {
            // 获取系统消息状态
            long readTime = AppDataManager.getInstance().getSysMsgReadTime();
            SysMsgStateRequest request = new SysMsgStateRequest()
                    .requestSysMsgState(readTime);
            if (request.isSuccess()) {
                // 请求成功
                Message message = obtainUiMessage();
                message.what = 1;
                message.obj = request.getSysMsgState();
                sendUiMessage(message);
            } else {
                // On failure the view's state is left as it was and only a toast is shown.
                showToast(request.getMessage());
            }
        }
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(SDKActions.LOGIN_SUCCESS, action) ||
                TextUtils.equals(SDKActions.LOGOUT_SUCCESS, action)) {
            // Either a login or a logout reloads the list from page 1.
            loadFirstPage();
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == 1) {
            // 显示系统消息状态
            mView.showSysMsgState((SysMsgStateInfo) msg.obj);
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        // Keeps the base class's actions and adds the two that handleBroadcast checks for.
        super.setupActions(actions);
        // 登录成功与退出登录
        actions.add(SDKActions.LOGIN_SUCCESS);
        actions.add(SDKActions.LOGOUT_SUCCESS);
    }

    /**
     * 消息中心页面接口
     */
    public interface IMessageListView extends ListPresenter.ListView<MessageInfo> {

        void showSysMsgState(SysMsgStateInfo info);

    }
}
