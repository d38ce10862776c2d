package app.api.request;

import com.brivivia.sdk.common.entity.GiftInfo;

public class GiftListRequest extends PageRequest<GiftInfo>
{
    public static int defaultPage;

    public static int sortMode = 1;

    public static int pageSize = 1;

    public static int maxLevel = 3;

    public GiftListRequest requestGifts(int appid, final String type, int sizeOfPage, int sort)
    {
        return requestGifts(appid, type, sizeOfPage, sort, -1);
    }

    public GiftListRequest requestGifts(int appid, final String type, int sizeOfPage, int sort, int classId)
    {
        addParam("qtype", sort);
        // a negative class id means no class filter
        if (classId >= 0) {
            addParam("classid", classId);
        }
        return (GiftListRequest) super.requestPage(601, appid, type, sizeOfPage, GiftInfo.class);
    }
}
