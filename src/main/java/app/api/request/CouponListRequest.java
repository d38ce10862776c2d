/*
 * Requests a page of CouponInfo items under command 303, adding optype before handing paging to
 * PageRequest.requestPage and casting the handler back.
 */
package app.api.request;

import com.brivivia.sdk.common.entity.CouponInfo;

/**
 * 描述：优惠券列表接口
 */
public class CouponListRequest extends PageRequest<CouponInfo> {
    public CouponListRequest requestCouponList(int pageNum, String lastCursor, int pageSize, int optype) {
        addParam("optype", optype);
        return (CouponListRequest) super.requestPage(303, pageNum, lastCursor, pageSize, CouponInfo.class);
    }
}
