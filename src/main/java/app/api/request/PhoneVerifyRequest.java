/*
 * Sends a phone number and SMS code for an identified user. submitVerify builds one command-111
 * entry with the username, RSA-encrypted token, phone and RSA-encrypted code, sends it and returns
 * this. When the 111 reply carries data, onSuccess stores the parsed user and marks success; other
 * commands and empty data leave both untouched.
 */
package app.api.request;

import android.text.TextUtils;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

import com.brivivia.framework.utils.RSAUtil;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneVerifyRequest extends ApiRequestHandler {
	public static class PhoneVerifyBaseUrl extends ApiRequest
	{
		@Override
		public String getBaseUrl() {
			return ApiConfig.getBaseUrl();
		}
	}

	public PhoneVerifyRequest submitVerify(String username, String token, String phone, String code)
	{
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", 111);
		map.put("username", username);
		map.put("token", RSAUtil.getRSAEncrypt(token));
		map.put("phone", phone);
		map.put("smscode", RSAUtil.getRSAEncrypt(code));
		list.add(map);
		send(new PhoneVerifyBaseUrl(),list);
		return this;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Stays null until a 111 reply with data is handled; check isSuccess before reading it.
	 */
	public UserInfo userInfo;

	@Override
	public boolean onSuccess(int cmd, String data, String desc) {
		if (cmd == 111 && !TextUtils.isEmpty(data)) {
			// 更新用户数据
			UserInfo userInfo = UserInfo.fromJson(data);
			setUserInfo(userInfo);
			setSuccess(true);
		}
		return true;
	}
}
