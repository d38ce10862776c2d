/*
 * Lists rebate entries and, for a chosen entry, fetches its rebate result so the view can show the
 * state before and after. Loading page 1 also posts background message 17 to fetch tip texts,
 * which return as UI message 1 for showActions. setRebateInfo stores the entry and posts message
 * 18, which reads that field on the background handler. Login, logout and a successful rebate
 * application each reload the list from the first page.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.request.RebateRequest;
import app.api.request.RebateTipsRequest;
import app.list.ListPresenter;
import app.push.PageResult;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.RebateInfo;

import java.util.ArrayList;

/**
 * 返利信息界面
 */
public class RebateInfoPresenter extends ListPresenter<RebateInfoPresenter.RebateInfoView, RebateInfo> {

    /**
     * Set by setRebateInfo and read by background message 18. A later call replaces the entry that
     * a still-pending message will use.
     */
    public RebateInfo rebateInfo;

    public RebateInfoPresenter(RebateInfoView mView) {
        super(mView);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 17:{
                RebateTipsRequest rebateRequest = new RebateTipsRequest().requestTips();
                if (rebateRequest != null && rebateRequest.isSuccess()) {
                    Message message = obtainUiMessage();
                    message.what = 1;
                    message.obj = rebateRequest.getItems();
                    sendUiMessage(message);
                } else {
                    showToast(rebateRequest.getMessage());
                }
            }
            break;
            case 18: {
                // With no entry set, message 18 does nothing and the view gets no callback.
                if (rebateInfo == null) {
                    return;
                }
                // altId stays empty unless the entry has a sub-account with a non-empty alt id, so
                // the request always receives a non-null string.
                String altId = "";
                if (rebateInfo.getSubAccountInfo() != null && !TextUtils.isEmpty(rebateInfo.getSubAccountInfo().getAltId())) {
                    altId = rebateInfo.getSubAccountInfo().getAltId();
                }
                RebateRequest rebateRequest = new RebateRequest().requestRebate(rebateInfo.getOrderId(), altId);
                if (rebateRequest != null && rebateRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the response's state and rebate together with the entry that
                            // was sent, so the view can set the before value beside the after
                            // value.
                            mView.showRebateInfo(rebateRequest.getState(), rebateInfo, rebateRequest.getRebate());
                        }
                    });
                } else {
                    showToast(rebateRequest.getMessage());
                }
            }
            break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:{
                // Message 1 is posted only by the message 17 branch, with getItems() as its obj,
                // which this cast relies on.
                mView.showActions((ArrayList<String>) msg.obj);
            }
            break;
        }
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(SDKActions.LOGIN_SUCCESS, action) || TextUtils.equals(SDKActions.LOGOUT_SUCCESS, action)
            || TextUtils.equals(action, SDKActions.APPLY_REBATE_SUCCESS)) {
            loadFirstPage();
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add(SDKActions.APPLY_REBATE_SUCCESS);
        actions.add(SDKActions.LOGIN_SUCCESS);
        actions.add(SDKActions.LOGOUT_SUCCESS);
    }

    public void setRebateInfo(RebateInfo rebateInfo) {
        this.rebateInfo = rebateInfo;
        sendEmptyBackgroundMessage(18);
    }

    @Override
    public Class getDataClass() {
        return RebateInfo.class;
    }

    @Override
    public PageResult<RebateInfo> requestPage(int page, String lastCursor) {
        // Only the first page triggers a tips fetch, so loading page 2 or later does not refetch
        // them. Paging itself is left to the base class.
        if (page == 1) {
            sendEmptyBackgroundMessage(17);
        }
        return super.requestPage(page, lastCursor);
    }

    @Override
    public int getCmd() {
        return 702;
    }

    /**
     * 返利界面
     */
    public interface RebateInfoView extends ListPresenter.ListView<RebateInfo> {
        void showRebateInfo(int state, RebateInfo beforeRebateInfo, RebateInfo afterRebateInfo);

        void showActions(ArrayList<String> items);
    }
}
