/*
 * Builds command 302 as a paged request. It adds username, the encrypted token and money as extra
 * parameters, then hands paging and CouponInfo parsing to PageRequest.requestPage and casts the
 * result back.
 */
package app.api.request;

import com.brivivia.framework.utils.RSAUtil;
import com.brivivia.sdk.common.entity.CouponInfo;

/**
 * 描述：优惠券生成接口
 */
public class CouponCreateRequest extends PageRequest<CouponInfo> {

    public CouponCreateRequest requestCouponCreate(String username, String token, int money, int pageNum, String lastCursor, int pageSize) {
        addParam("username", username);
        addParam("token", RSAUtil.getRSAEncrypt(token));
        addParam("money", money);
        return (CouponCreateRequest) super.requestPage(302, pageNum, lastCursor, pageSize, CouponInfo.class);
    }
}
