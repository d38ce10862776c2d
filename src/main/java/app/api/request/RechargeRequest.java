/*
 * Sends four commands in one batch, each with the username and an encrypted token: 301 with an
 * amount, 205, 206 with the same amount, and 105. Each reply is dispatched by id and writes one
 * group of fields: total from 301, state from 205, money and discount from 206, coin from 105. All
 * four share one success flag, so the last reply that sets it decides its value. A parse failure
 * in any branch sets it false and returns false.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：充值
 */
public class RechargeRequest extends ApiRequestHandler {

    public int state;
    /**
     * 0 when the 301 reply lacks total, the same as before any reply.
     */
    public int total;
    public int money;
    /**
     * An empty string, not null, when the 206 reply has no discount key.
     */
    public String discount;
    /**
     * Read with optDouble and narrowed to float; a missing coin key gives NaN, since optDouble
     * defaults to NaN.
     */
    public float coin;



    /**
     * money arrives as a String and is sent as that String in both 301 and 206.
     */
    public RechargeRequest requestRecharge(String username, String token,String money){
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 301);
        param1.put("username", username);
        // RSAUtil.getRSAEncrypt runs once per command, four times per request, on the same token.
        param1.put("token", RSAUtil.getRSAEncrypt(token));
        param1.put("money", money);
        params.add(param1);

        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("cmd", 205);
        param2.put("username", username);
        param2.put("token", RSAUtil.getRSAEncrypt(token));
        params.add(param2);

        HashMap<String, Object> param3 = new HashMap<>();
        param3.put("cmd", 206);
        param3.put("username", username);
        param3.put("token", RSAUtil.getRSAEncrypt(token));
        param3.put("money", money);
        params.add(param3);

        HashMap<String, Object> param4 = new HashMap<>();
        param4.put("cmd", 105);
        param4.put("username", username);
        param4.put("token", RSAUtil.getRSAEncrypt(token));
        params.add(param4);

        send(new RechargeConfig(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        if (id == 301){
            if (!TextUtils.isEmpty(data)){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    setTotal(jsonObject.optInt("total"));
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Setting false here can undo a true set by an earlier reply. For example, if
                    // 301 parses and then 205 brings malformed JSON, total keeps its value but
                    // success ends false.
                    setSuccess(false);
                    return false;
                }
            }
        }else if (id == 205){
            if (!TextUtils.isEmpty(data)){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    setState(jsonObject.optInt("state"));
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }
        }else if (id == 206){
            if (!TextUtils.isEmpty(data)){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    setMoney(jsonObject.optInt("money"));
                    setDiscount(jsonObject.optString("discount"));
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }
        }else if (id == 105){
            if (!TextUtils.isEmpty(data)){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A non-numeric coin value also yields NaN before the cast, which setCoin
                    // stores unchanged.
                    float coin = (float) jsonObject.optDouble("coin");
                    setCoin(coin);
                    setSuccess(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setSuccess(false);
                    return false;
                }
            }
        }
        // Empty data in any branch, and any id not listed, reach here and return true without
        // touching success.
        return true;
    }

    public static class RechargeConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setCoin(float coin) {
        this.coin = coin;
    }

    public float getCoin() {
        return coin;
    }

    public String getDiscount() {
        return discount;
    }

    public int getState() {
        return state;
    }

    public int getMoney() {
        return money;
    }

    public int getTotal() {
        return total;
    }
}
