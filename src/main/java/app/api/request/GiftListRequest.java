/*
 * Requests one page of GiftInfo items through PageRequest under command 601, adding a query type
 * and an optional class id to the page parameters.
 */
package app.api.request;

import com.brivivia.sdk.common.entity.GiftInfo;

public class GiftListRequest extends PageRequest<GiftInfo>
{
    public static int defaultPage;

    public static int sortMode = 1;

    public static int pageSize = 1;

    public static int maxLevel = 3;

    public GiftListRequest requestGifts(int page, final String lastCursor, int pageSize, int qtype)
    {
        // Passes -1 as the class id, so no classid parameter is added.
        return requestGifts(page, lastCursor, pageSize, qtype, -1);
    }

    public GiftListRequest requestGifts(int page, final String lastCursor, int pageSize, int qtype, int classId)
    {
        addParam("qtype", qtype);
        // a negative class id means no class filter
        if (classId >= 0) {
            addParam("classid", classId);
        }
        return (GiftListRequest) super.requestPage(601, page, lastCursor, pageSize, GiftInfo.class);
    }
}
