/*
 * Queries an order's status and refreshes the user in one batch. queryOrder sends a command-202
 * entry with the order id and a command-117 entry with the username and RSA-encrypted token.
 * onSuccess is called for each returned command: 202 fills state, money, the time string and an
 * optional download tip, and 117 fills userInfo. isVerifyRequired tells callers when no usable
 * result arrived.
 */
package app.api.request;

import android.text.TextUtils;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

import com.brivivia.framework.utils.RSAUtil;
import com.brivivia.sdk.common.entity.DownloadAppTipInfo;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询订单登录
 */
public class LoginRequest extends ApiRequestHandler
{

	public static class OrderQueryBaseUrl extends ApiRequest
	{
		@Override
		public String getBaseUrl()
		{
			return ApiConfig.getBaseUrl();
		}
	}

	public LoginRequest queryOrder(String orderid, String username, String token)
	{
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		//order
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("cmd", 202);
			map.put("orderid", orderid);
			list.add(map);
		}

		//user
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("cmd", 117);
			map.put("username", username);
			map.put("token", RSAUtil.getRSAEncrypt(token));
			list.add(map);
		}

		send(new OrderQueryBaseUrl(),list);
		return this;
	}

	public void setMoney(int money)
	{
		this.money = money;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public DownloadAppTipInfo getDownloadTipInfo()
	{
		return downloadTipInfo;
	}

	public int getMoney()
	{
		return money;
	}

	public int getState()
	{
		return state;
	}

	public String getTimeString()
	{
		return timeString;
	}

	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	/**
	 * 未拿到服务器的查询结果（超时/无网络），需重新查询
	 */
	public boolean isVerifyRequired()
	{
		// Both conditions must hold, so a request that failed with a nonzero code does not ask for
		// another query.
		return !isSuccess() && getCode() == 0;
	}

	public void setTimeString(String timeString)
	{
		this.timeString = timeString;
	}

	public int state;

	public int money;

	public String timeString;

	public DownloadAppTipInfo downloadTipInfo;

	public void setUserInfo(UserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	public void setDownloadTipInfo(DownloadAppTipInfo downloadTipInfo)
	{
		this.downloadTipInfo = downloadTipInfo;
	}

	public UserInfo userInfo;

	@Override
	public boolean onSuccess(int cmd, String data, String desc)
	{
		// 查询订单返回状态
		if (cmd == 202 && !TextUtils.isEmpty(data))
		{
			JSONObject json;
			try
			{
				// A 202 payload that is not valid JSON clears success and returns false; missing
				// fields default to 0 or an empty string.
				json = new JSONObject(data);
				setState(json.optInt("state"));
				setMoney(json.optInt("money"));
				setTimeString(json.optString("timestring"));
			} catch (JSONException e)
			{
				e.printStackTrace();
				setSuccess(false);
				return false;
			}
			try
			{
				// The download tip is optional; a parse failure here is only logged and does not
				// undo the order result.
				if (json.optInt("download_btgobox") == 1)
				{
					setDownloadTipInfo(DownloadAppTipInfo.parseJson(json.optString("download_btgobox_tips")));
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}


			setMessage(desc);
			setSuccess(true);

		}


		// 返回用户信息
		else if (cmd == 117 && !TextUtils.isEmpty(data))
		{
			// Both branches write the same success flag, so when both commands are handled the
			// later one decides it.
			try
			{
				// 更新用户数据
				UserInfo userInfo = UserInfo.fromJson(data);
				setUserInfo(userInfo);
				setSuccess(true);
			} catch (Exception e)
			{
				e.printStackTrace();
				setSuccess(false);
				return false;
			}
		}
		return true;
	}

}
