package sdk.manager.service;

import com.ipaynow.plugin.manager.route.dto.RequestParams;

/**
 * 启动插件支付界面
 */
public class PayActivityLauncher {

    /**
     * 插件的支付界面不在本SDK中，无界面可启动
     */
    public static void launch(RequestParams requestParams, String requestString) {
    }
}
