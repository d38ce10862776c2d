/*
 * Declares PayRecordInfo as the item class and 207 as the command code for the generic
 * ListPresenter. No request logic is overridden here.
 */
package app.presenter;

import app.list.ListPresenter;
import com.brivivia.sdk.common.entity.PayRecordInfo;

/**
 * 支付记录
 */
public class PayRecordPresenter extends ListPresenter<PayRecordPresenter.PayRecordView, PayRecordInfo> {
    public PayRecordPresenter(PayRecordView payRecordView) {
        super(payRecordView);
    }

    @Override
    public Class getDataClass() {
        return PayRecordInfo.class;
    }

    @Override
    public int getCmd() {
        return 207;
    }

    public interface PayRecordView extends ListView<PayRecordInfo> {

    }
}
