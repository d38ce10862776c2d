/*
 * Supplies paged coupon data for a list screen, filtered by the money amount given at
 * construction. ListPresenter calls requestPage with a page index and cursor. Each page is fetched
 * with the current session id and token, so the session must be set before loading.
 */
package app.presenter;

import app.api.request.CouponCreateRequest;
import app.list.ListPresenter;
import app.push.PageResult;
import app.user.UserSession;
import com.brivivia.sdk.common.entity.CouponInfo;

/**
 * 优惠券列表
 */
public class CouponListPresenter extends ListPresenter<CouponListPresenter.CouponListView, CouponInfo> {
    public int money;

    public CouponListPresenter(CouponListView mView, int money) {
        super(mView);
        this.money = money;
    }

    @Override
    public PageResult<CouponInfo> requestPage(int pageIndex, String lastCursor) {
        CouponCreateRequest request = new CouponCreateRequest().requestCouponCreate(
                UserSession.getSessionId(), UserSession.getToken(), money, pageIndex, lastCursor, getLimit());
        // Any failure returns null, and the request's message is not passed on.
        if (request != null && request.isSuccess()) {
            return request.getPageResult();
        }
        return null;
    }

    @Override
    public Class getDataClass() {
        return CouponInfo.class;
    }

    /**
     * 优惠券列表界面
     */
    public interface CouponListView extends ListView<CouponInfo> {

    }
}
