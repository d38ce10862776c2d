/*
 * Loads one gift under command 602 and parses the JSON response into a GiftInfo held in gift.
 * requestGift sends the id through GiftApi, and onSuccess sets the gift and the success flag.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.sdk.common.entity.GiftInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

public class GiftRequest extends ApiRequestHandler
{
    public GiftInfo gift;

    public GiftRequest requestGift(String giftId)
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();
        HashMap<String, Object> p = new HashMap<>();
        p.put("cmd", 602);
        // Appending an empty string turns the id into text; a null id becomes the string "null".
        p.put("giftid", giftId+"");
        params.add(p);
        send(new GiftApi(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message)
    {
        // An empty or null response leaves gift as it was and success unset.
        if (cmd == 602 && !TextUtils.isEmpty(data)) {
            setGift(GiftInfo.parseJson(data));
            setSuccess(true);
        }
        return true;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public static class GiftApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }
}
