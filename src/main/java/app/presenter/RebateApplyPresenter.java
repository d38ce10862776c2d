/*
 * Tells the view when a rebate application has succeeded elsewhere in the app. setupActions adds
 * APPLY_REBATE_SUCCESS to the actions the base presenter listens for. handleBroadcast calls
 * onRebateApplied when an intent with that action arrives, and ignores any other action after the
 * base class has processed it.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.core.SDKActions;

import java.util.ArrayList;

/**
 * 申请返利
 */
public class RebateApplyPresenter extends BaseWorkerPresenter<RebateApplyPresenter.RebateApplyView> {

    public RebateApplyPresenter(RebateApplyView mView) {
        super(mView);
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        if (TextUtils.equals(intent.getAction(), SDKActions.APPLY_REBATE_SUCCESS)) {
            mView.onRebateApplied();
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add(SDKActions.APPLY_REBATE_SUCCESS);
    }

    public interface RebateApplyView {
        void onRebateApplied();
    }
}
