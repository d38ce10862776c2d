/*
 * Validates and submits a rebate application, then reports success or failure to the view.
 * submitApply stores its arguments in fields, checks that the record has a server and a role name,
 * shows the submitting state and posts background message 17. That handler reads the fields, sends
 * the request, and answers with UI message 1 on success or UI message 2 on failure.
 */
package app.presenter;

import android.os.Message;
import android.text.TextUtils;

import app.list.ApiCallback;
import app.api.request.RebateSubmitRequest;
import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.entity.RebateRecordInfo;
import com.brivivia.sdk.common.entity.VipInfo;

/**
 * 提交返利申请
 */
public class RebateSubmitPresenter extends BaseWorkerPresenter<RebateSubmitPresenter.RebateSubmitView> {
    public String orderId;
    public int rebateType;
    public String recordId;
    public RebateRecordInfo rebateRecord;

    public RebateSubmitPresenter(RebateSubmitView mView) {
        super(mView);
    }

    public void submitApply(String orderId, RebateRecordInfo rebateRecord, int rebateType, String recordId) {
        this.orderId = orderId;
        this.rebateType = rebateType;
        this.recordId = recordId;
        this.rebateRecord = rebateRecord;
        // The fields are stored before this check. A null record therefore still overwrites the
        // previous values, but nothing is sent and the view gets no callback.
        if (rebateRecord == null) {
            return;
        }
        // A value made only of spaces counts as empty. For example, "  " becomes "" once spaces
        // are removed and is rejected with a toast, before any submitting state is shown.
        if (TextUtils.isEmpty(rebateRecord.getServer()) || TextUtils.isEmpty(rebateRecord.getServer().replace(" ", ""))) {
            showToast("请输入游戏区服");
            return;
        }
        if (TextUtils.isEmpty(rebateRecord.getRoleName()) || TextUtils.isEmpty(rebateRecord.getRoleName().replace(" ", ""))) {
            showToast("请输入角色名");
            return;
        }
        mView.showSubmitting();
        sendEmptyBackgroundMessage(17);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            // The request reads the fields set by the latest submitApply call at the moment this
            // message runs, not at the moment it was posted.
            case 17: {
                ApiCallback result = new RebateSubmitRequest().submitRebate(orderId, rebateRecord, rebateType, recordId);
                if (result.isSuccess()) {
                    sendEmptyUiMessage(1);
                } else {
                    sendEmptyUiMessage(2);
                    showToast(result.getMessage());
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
                mView.showVipInfo((VipInfo) msg.obj);
            }
            break;
            case 2:{
                mView.showFailure();
            }
            break;
        }
    }

    public interface RebateSubmitView {
        void showSubmitting();
        void showFailure();
        void showVipInfo(VipInfo vipInfo);
    }
}
