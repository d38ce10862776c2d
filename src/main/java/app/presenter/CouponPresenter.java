/*
 * Declares CouponInfo as the item class and 305 as the command code for the generic ListPresenter.
 * It overrides no request logic of its own.
 */
package app.presenter;

import app.list.ListPresenter;
import com.brivivia.sdk.common.entity.CouponInfo;

/**
 * 优惠券
 */
public class CouponPresenter extends ListPresenter<CouponPresenter.CouponView, CouponInfo> {
    public CouponPresenter(CouponView mView) {
        super(mView);
    }

    @Override
    public Class getDataClass() {
        return CouponInfo.class;
    }

    @Override
    public int getCmd() {
        return 305;
    }

    /**
     * 优惠券界面
     */
    public interface CouponView extends ListView<CouponInfo> {

    }
}
