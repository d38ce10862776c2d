/*
 * Handles server replies for login-related commands in onDataReceived; subclasses supply the
 * requests. Commands 101, 102, 103 and 123 with data fill userInfo and mark success. Command 802
 * hands its data to AppHelper.saveConfig. Command 208 sets the pay type list, plus a coin mode
 * read from the full reply's coinstate field.
 */
package app.api.request;

import android.text.TextUtils;

import app.api.ApiConfig;
import app.device.AppHelper;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;
import app.pay.config.PayTypes;

import com.brivivia.sdk.common.pay.entity.PayTypeInfo;
import com.brivivia.sdk.common.user.UserInfo;

import org.json.JSONObject;

/**
 * 用户登录
 */
public abstract class LoginBaseRequest extends ApiRequestHandler
{
	public static class LoginApi extends ApiRequest
	{
		@Override
		public String getBaseUrl()
		{
			return ApiConfig.getBaseUrl();
		}

	}
	
	public UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	
	@Override
	public boolean onDataReceived(int cmd, String data, String desc, JSONObject apiData) {
		// 返回用户信息
		if ((cmd == 101 || cmd == 102 || cmd == 103 || cmd == 123) && !TextUtils.isEmpty(data))
		{
			// 更新用户数据
			UserInfo userInfo = UserInfo.fromJson(data);
			setUserInfo(userInfo);

			setSuccess(true);
		}
		else if (cmd == 802 && !TextUtils.isEmpty(data))
		{
			AppHelper.saveConfig(this, data);
		}
		else if (cmd == 208 && !TextUtils.isEmpty(data)) {
			PayTypes.setPayTypes(PayTypeInfo.parseList(data));
			// optInt returns 0 when coinstate is missing, so the mode becomes 0; the catch covers
			// a null apiData or a failing setMode.
			try {
				int coinState = apiData.optInt("coinstate");
				PayTypes.setMode(coinState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

}
