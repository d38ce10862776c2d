/*
 * Sends a password change as a single command-107 entry, with both passwords RSA-encrypted, to the
 * configured API host, and keeps the user record the server returns. submitChangePassword builds
 * and sends the entry and returns this for chaining. onSuccess later parses a non-empty 107
 * payload into userInfo and marks the request successful.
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

public class ChangePasswordRequest extends ApiRequestHandler {
	public static class ChangePasswordBaseUrl extends ApiRequest {
		@Override
		public String getBaseUrl() {
			return ApiConfig.getBaseUrl();
		}
	}

	public ChangePasswordRequest submitChangePassword(String userName, String oldPwd, String newPwd) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", 107);
		map.put("username", userName);
		map.put("password", RSAUtil.getRSAEncrypt(oldPwd));
		map.put("newpassword", RSAUtil.getRSAEncrypt(newPwd));
		list.add(map);
		send(new ChangePasswordBaseUrl(),list);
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
		// 修改密码返回用户信息
		if (cmd == 107 && !TextUtils.isEmpty(data)) {
			// 更新用户数据
			UserInfo userInfo = UserInfo.fromJson(data);
			setUserInfo(userInfo);
			setSuccess(true);
		}
		// Returns true for every command; a 107 reply with empty data leaves both userInfo and the
		// success flag untouched.
		return true;
	}
}
