/*
 * Creates a payment order under command 201 and keeps what the server returns: order id, pay type,
 * pay data, the zero_payment value and the amount. createOrder turns most null text arguments into
 * empty strings and sends one parameter map through PayOrderApi; onSuccess parses the JSON reply
 * into the fields, calls onResult with the channel order id and then flags success. Subclasses can
 * override onResult to react to that id.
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

public class PayOrderRequest extends ApiRequestHandler
{
    /**
     * These fields are filled only from the server reply, not from createOrder's arguments.
     */
    public String orderId;
    public int payType;
    public String payData;
    public int zeroPayment;
    public int money;

    public PayOrderRequest createOrder(String username, long appid, int paytype, int target, int money,
                                       String proxyOrderId, String serverId, String role, String roleName, String coupon,
                                       String goodsId, String altId, String altAppid, String ext,String accountId,String ServerName,String roleLevel)
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("cmd", 201);
        p.put("username", username == null ? "" : username);
        p.put("appid", appid);
        p.put("target", target);
        p.put("paytype", paytype);
        p.put("money", money);
        p.put("apporderid", proxyOrderId == null ? "" : proxyOrderId);
        p.put("serverid", serverId == null ? "" : serverId);
        p.put("role", role == null ? "" : role);
        p.put("rolename", roleName == null ? "" : roleName);
        p.put("ext", ext == null ? "" : ext);
        p.put("coupon", coupon == null ? "" : coupon);
        p.put("goodsid", goodsId == null ? "" : goodsId);
        // altid is left out of the request when altId is null or empty, while the other optional
        // text fields are sent as empty strings.
        if (!TextUtils.isEmpty(altId)) {
            p.put("altid", altId == null ? "" : altId);
        }
        p.put("altappid", altAppid == null ? "" : altAppid);
        p.put("userid", accountId == null ? (accountId="") : accountId);
        p.put("servername", ServerName == null ? (ServerName="") : ServerName);
        p.put("rolelevel", roleLevel == null ? (roleLevel="") : roleLevel);
        params.add(p);
        send(new PayOrderApi(), params);
        return this;
    }

    public void setZeroPayment(int zeroPayment) {
        this.zeroPayment = zeroPayment;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setPayData(String payData)
    {
        this.payData = payData;
    }

    public int getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayData()
    {
        return payData;
    }

    public int getPayType()
    {
        return payType;
    }

    public void setPayType(int payType)
    {
        this.payType = payType;
    }

    public int getZeroPayment() {
        return zeroPayment;
    }

    @Override
    public boolean onSuccess(int type, String msg, String jsonCache)
    {
        // Here the second argument carries the JSON reply; an empty one leaves every field
        // unchanged and success unset.
        if (type == 201 && !TextUtils.isEmpty(msg)) {

            try {
                // optString and optInt give "" or 0 for missing keys and do not throw, so only
                // this constructor can jump to the catch, before any field is touched.
                JSONObject json = new JSONObject(msg);
                setOrderId(json.optString("orderid"));
                setPayType(json.optInt("paytype"));
                // onResult runs before payData, zeroPayment and money are set, so an override sees
                // only orderId and payType updated.
                onResult(json.optString("channelorderid"));
                setPayData(json.optString("paydata"));
                setZeroPayment(json.optInt("zero_payment"));
                setMoney(json.optInt("money"));
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Empty here; a hook for subclasses, called from onSuccess.
     */
    public void onResult(String channelOrderId)
    {

    }

    public static class PayOrderApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }
}
