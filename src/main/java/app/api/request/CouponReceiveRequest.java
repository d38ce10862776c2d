/*
 * Sends command 304 with a coupon code and a receiver. Any 304 reply marks success without its
 * data being read. Nothing from the response is stored, so the success flag is the only result a
 * caller can check.
 */
package app.api.request;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：优惠券兑换接口
 */
public class CouponReceiveRequest extends ApiRequestHandler {
    public CouponReceiveRequest requestCouponReceive(String coupon, String receiver) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 304);
        param1.put("coupon", coupon);
        param1.put("receiver", receiver);
        params.add(param1);

        send(new CouponReceiveConfig(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        // The data and message arguments are ignored; the id match alone sets success.
        if (id == 304) {
            setSuccess(true);
        }
        return true;
    }

    public static class CouponReceiveConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
