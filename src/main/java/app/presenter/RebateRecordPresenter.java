/*
 * Lists rebate application records through the generic ListPresenter, using item class
 * RebateRecordInfo and command code 703. It listens for APPLY_REBATE_SUCCESS and reloads from the
 * first page when that broadcast arrives, so a newly submitted application appears without a
 * manual refresh.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.list.ListPresenter;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.RebateRecordInfo;

import java.util.ArrayList;

/**
 * 申请记录
 */
public class RebateRecordPresenter extends ListPresenter<RebateRecordPresenter.RebateRecordView, RebateRecordInfo> {


    public RebateRecordPresenter(RebateRecordView mView) {
        super(mView);
    }

    @Override
    public Class getDataClass() {
        return RebateRecordInfo.class;
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        // Other actions delivered by the base class fall through without a reload.
        if (TextUtils.equals(intent.getAction(), SDKActions.APPLY_REBATE_SUCCESS)) {
            loadFirstPage();
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add(SDKActions.APPLY_REBATE_SUCCESS);
    }

    @Override
    public int getCmd() {
        return 703;
    }

    /**
     * 申请记录界面
     */
    public interface RebateRecordView extends ListView<RebateRecordInfo> {

    }
}
