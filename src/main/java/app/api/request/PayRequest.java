/*
 * Submits a payment order as one command-203 entry and keeps the coin balances and order id the
 * server returns. buildPayRequest copies every argument into the entry, RSA-encrypting the token,
 * then sends it to the configured host and returns this. onSuccess parses the 203 reply.
 */
package app.api.request;

import android.text.TextUtils;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

import com.brivivia.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交订单
 */
public class PayRequest extends ApiRequestHandler
{

    public static class PayBaseUrl extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }


    public PayRequest buildPayRequest(int paytype, String username, String token, long appid, int target, int money, int coin, String apporderid, String serverId,
                                      String role, String rolename, String coupon, String ext, String uId, String serverName, String roleLevel) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        //order
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("cmd", 203);
            map.put("paytype", paytype);
            map.put("username", username);
            map.put("token", RSAUtil.getRSAEncrypt(token));
            map.put("appid", appid);
            map.put("target", target);
            map.put("money", money);
            map.put("coin", coin);
            map.put("apporderid", apporderid);
            map.put("serverid", serverId);
            map.put("role", role);
            map.put("rolename", rolename);
            map.put("coupon", coupon);
            map.put("ext", ext);
            // Only userid, servername and rolelevel are replaced by an empty string when null;
            // other string arguments such as coupon or ext go in as given, null included.
            map.put("userid", uId == null ? "" : uId);
            map.put("servername", serverName == null ? "" : serverName);
            map.put("rolelevel", roleLevel == null ? "" : roleLevel);
            list.add(map);
        }
        send(new PayBaseUrl(),list);
        return this;
    }

    public void setBlackCoin(int coin) {
        this.blackCoin = coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getBlackCoin(){
        return blackCoin;
    }

    public int getCoin(){
        return coin;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Coin balance from the last 203 reply that parsed; 0 until one arrives.
     */
    public int coin;

    public int blackCoin;

    public String orderId;

    @Override
    public boolean onSuccess(int cmd, String data, String desc) {
        // 提交订单返回结果
        if (cmd == 203 && !TextUtils.isEmpty(data)) {

            try {
                // Missing fields become 0 or an empty string. If the JSON fails to parse, the
                // exception is logged, success stays unset, and coin, blackCoin and orderId keep
                // their previous values.
                JSONObject json = new JSONObject(data);
                setCoin(json.optInt("coin"));
                setBlackCoin(json.optInt("blackcoin"));
                setOrderId(json.optString("orderid"));
                setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true for every command, including a 203 reply whose data failed to parse.
        return true;
    }

}
