/*
 * Sends command 206 with an amount and a coupon code, and reads an integer money and a string
 * discount from the matching JSON reply into public fields. Call requestCouponDiscount first, then
 * read getMoney and getDiscount once success is set.
 */
package app.api.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：优惠券优惠价格
 */
public class CouponDiscountRequest extends ApiRequestHandler {

    /**
     * Filled by optInt, so a reply without a money key yields 0 rather than an error.
     */
    public int money;
    /**
     * Filled by optString, so it is an empty string rather than null when the reply lacks a
     * discount key.
     */
    public String discount;

    @Override
    public boolean onSuccess(int id, String data, String message) {
        // Empty data on a 206 reply skips parsing and leaves the fields and success unchanged, and
        // true is still returned.
        if (id == 206){
            if (!TextUtils.isEmpty(data)){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    setMoney(jsonObject.optInt("money"));
                    setDiscount(jsonObject.optString("discount"));
                    setSuccess(true);
                } catch (JSONException e) {
                    // Malformed JSON marks the request failed and returns false, the only path in
                    // this class that returns false.
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }

        }
        return true;
    }

    public CouponDiscountRequest requestCouponDiscount(int money, String qrCode) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 206);
        param1.put("money", money);
        // The qrCode argument goes out under the key coupon.
        param1.put("coupon", qrCode);
        params.add(param1);

        send(new CouponDiscountConfig(), params);
        return this;
    }

    public static class CouponDiscountConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
