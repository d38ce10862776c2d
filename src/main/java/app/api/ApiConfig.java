/*
 * Holds the API host that the request classes' base URLs are built from, and picks it when the
 * class loads. The static block hashes the installed package file into packageMd5 and reads the
 * environment index stored under that key. It then calls switchEnvironment with that index, or
 * with 0 when the index is negative. switchEnvironment rewrites host and saves the chosen index
 * back.
 */
package app.api;

import app.core.AppContextHolder;
import app.device.AppDataManager;

import android.content.Context;
import android.text.TextUtils;

import com.brivivia.framework.utils.FileUtil;
import com.brivivia.framework.utils.ToastUtil;

public class ApiConfig
{

	public static String host = "api.service.example";

	public static String packageMd5;
	static {
		Context context = AppContextHolder.getContext();
		if (context != null)
		{
			String path = context.getApplicationContext().getPackageResourcePath();
			if (!TextUtils.isEmpty(path))
			{
				packageMd5 = FileUtil.fileToMD5(path);
			}
		}

		int resultState = resolveEnvIndex();
		if (resultState >= 0)
		{
			switchEnvironment(resultState);
		}
		else
		{
			switchEnvironment(0);
		}
	}
	public static int resolveEnvIndex()
	{
		return AppDataManager.getInstance().getInt(packageMd5);
	}


	public static String getBaseUrl()
	{
		return "https://" + host + "/";
	}

	/**
	 * An index other than 0, 1 or 2 leaves host unchanged, but it is still saved under packageMd5.
	 */
	public static void switchEnvironment(int state)
	{
		switch (state)
		{
		case 0:
			host = "api.service.example";
			break;
		case 1:
			host = "t.api.service.example";
			ToastUtil.show("当前使用测试环境");
			break;
		case 2:
			host = "203.0.113.10:7601";
			ToastUtil.show("当前使用开发环境");
			break;
		}

		// 保存当前状态
		AppDataManager.getInstance().putInt(packageMd5, state);
	}

}
