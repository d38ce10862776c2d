/*
 * Shows the message center: a header row summarising the latest service message and, below it, a
 * paged list of messages whose taps go through the app's jump handler. The presenter pushes the
 * header state into showSysMsgState and pages into the list overrides. Whenever the first page is
 * shown, the first message's time is saved as the read time; tapping the header saves the service
 * message time, hides its unread icon and opens the service message screen.
 */
package app.account.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.MessageListAdapter;
import app.device.AppDataManager;
import app.device.ResourceIds;
import app.list.ListFragment;
import app.nav.IntentRouter;
import app.presenter.MessageCenterPresenter;
import app.push.PageResult;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.JumpInfo;
import com.brivivia.sdk.common.entity.MessageInfo;
import com.brivivia.sdk.common.entity.SysMsgStateInfo;

import java.util.List;

/**
 * 描述：整个消息列表界面
 */
public class MessageFragment extends ListFragment<MessageCenterPresenter, MessageInfo> implements MessageCenterPresenter.IMessageListView {

    public TextView timeView;
    public TextView titleView;
    public ImageView iconView;
    /**
     * Last header state from the presenter; null until one arrives or when none exists, and read
     * by the header click to store its time.
     */
    public SysMsgStateInfo msgState;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public MessageCenterPresenter initPresenter() {
        return new MessageCenterPresenter(this);
    }

    @Override
    public View getHeaderView() {
        // Inflated without a parent, so layout params declared on the header's root element are
        // not applied.
        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutIds.messageHeader, null);
        iconView = (ImageView) headerView.findViewById(ResourceIds.ViewIds.msgIcon);
        timeView = (TextView) headerView.findViewById(ResourceIds.ViewIds.msgTime);
        titleView = (TextView) headerView.findViewById(ResourceIds.ViewIds.msgTitle);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconView.setVisibility(View.GONE);
                if (msgState != null) {
                    AppDataManager.getInstance().setSysMsgReadTime(msgState.getTime());
                }
                openServiceMessages();
            }
        });
        return headerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setBackgroundResource(android.R.color.white);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new MessageListAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row view's tag is read as the JumpInfo to open.
                JumpInfo jump = (JumpInfo) v.getTag();
                jump(jump);
            }
        });
    }

    @Override
    public String getEmptyText() {
        return "暂无消息";
    }

    @Override
    public void showRefreshedPage(PageResult<MessageInfo> pageResult, boolean isLastPage) {
        super.showRefreshedPage(pageResult, isLastPage);
        markFirstRead(pageResult.getList());
    }

    @Override
    public void showPage(PageResult<MessageInfo> pageResult, boolean isLastPage) {
        super.showPage(pageResult, isLastPage);
        // After a page load only page index 1 counts, so loading later pages does not move the
        // read time.
        if (adapter.getPageIndex() == 1) {
            // 当前刷新的是第一页
            markFirstRead(pageResult.getList());
        }
    }

    /**
     * Stores the time of the list's first item as the message read time; a null or empty list
     * changes nothing.
     */
    public void markFirstRead(List<MessageInfo> list) {
        if (list != null && list.size() > 0) {
            MessageInfo msg = list.get(0);
            AppDataManager.getInstance().setMessageReadTime(msg.getTime());
        }
    }

    public void openServiceMessages() {
        IntentRouter.openServiceMsg();
    }

    @Override
    public void showSysMsgState(SysMsgStateInfo sysMsgStateInfo) {
        this.msgState = sysMsgStateInfo;
        if (msgState != null) {
            titleView.setText(msgState.getTitle());
            timeView.setText(msgState.getTimeStr());
            // State 1 shows the unread icon; any other value hides it.
            iconView.setVisibility(msgState.getState() == 1 ? View.VISIBLE : View.GONE);
        } else {
            titleView.setText("暂无收到服务消息");
            timeView.setText("");
        }
    }

    public void jump(JumpInfo jump) {
        IntentRouter.handleJump(jump);
    }
}
