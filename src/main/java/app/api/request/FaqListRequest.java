/*
 * Requests a page of FaqInfo items under command 806, adding optype before handing paging to
 * PageRequest.requestPage.
 */
package app.api.request;

import com.brivivia.sdk.common.entity.FaqInfo;

/**
 * 描述：问题列表接口
 */
public class FaqListRequest extends PageRequest<FaqInfo> {

    /**
     * Static and not final, so any code can reassign it; Java's default leaves it at 0, while
     * rebateGuideType starts at 1.
     */
    public static int serviceFaqType;
    public static int rebateGuideType = 1;

    public FaqListRequest requestFaqList(int pageNum, String lastCursor, int pageSize, int optype) {
        addParam("optype", optype);
        return (FaqListRequest) super.requestPage(806, pageNum, lastCursor, pageSize, FaqInfo.class);
    }
}
