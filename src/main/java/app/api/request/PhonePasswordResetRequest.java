/*
 * Resets a password by phone. submitReset sends one command-108 entry carrying the phone number,
 * an RSA-encrypted new password and an RSA-encrypted SMS code, and returns this. When the 108
 * reply carries data, onSuccess parses it into userInfo and marks success; otherwise it still
 * returns true without changing state.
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

public class PhonePasswordResetRequest extends ApiRequestHandler {

	public static class PhonePasswordResetBaseUrl extends ApiRequest
	{
		@Override
		public String getBaseUrl() {
			return ApiConfig.getBaseUrl();
		}
	}


	public PhonePasswordResetRequest submitReset(String phone, String pwd, String code)
	{
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", 108);
		map.put("phone", phone);
		map.put("password", RSAUtil.getRSAEncrypt(pwd));
		map.put("smscode", RSAUtil.getRSAEncrypt(code));
		list.add(map);
		send(new PhonePasswordResetBaseUrl(),list);
		return this;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo userInfo;

	@Override
	public boolean onSuccess(int cmd, String data, String desc) {
		if (cmd == 108 && !TextUtils.isEmpty(data)) {
			// 更新用户数据
			setUserInfo(UserInfo.fromJson(data));
			setSuccess(true);
		}
		return true;
	}
}
