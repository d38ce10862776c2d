/*
 * Lists service messages, loaded by MessagePresenter through the base list activity and shown with
 * NoticeAdapter. Tapping an item hands the JumpInfo stored in the tapped view's tag to
 * IntentRouter.
 */
package com.brivivia.sdk.ui.activity;

import app.device.ResourceIds;
import app.nav.IntentRouter;
import app.presenter.MessagePresenter;
import app.adapter.NoticeAdapter;

import android.view.View;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.base.BaseListActivity;
import com.brivivia.sdk.common.entity.JumpInfo;
import com.brivivia.sdk.common.entity.MessageInfo;

/**
 * 服务消息 Activity
 */
public class ServiceMsgActivity extends BaseListActivity<MessagePresenter, MessageInfo>
        implements MessagePresenter.MessageView {

    @Override
    public MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // One listener is shared by all items; it relies on the adapter setting each clicked
        // view's tag to a JumpInfo, and any other tag type makes the cast throw
        // ClassCastException.
        return new NoticeAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpInfo jumpInfo = (JumpInfo) v.getTag();
                openJumpInfo(jumpInfo);
            }
        });
    }

    @Override
    public void initRecyclerView() {
        // Base setup runs first so recyclerView exists before its background is changed.
        super.initRecyclerView();
        setTitleText("服务消息");
        recyclerView.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    public void openJumpInfo(JumpInfo jumpInfo) {
        IntentRouter.handleJump(jumpInfo);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activityServiceMsg;
    }

    @Override
    public String getEmptyText() {
        // Text the base list shows when there are no messages.
        return "暂无消息";
    }
}
