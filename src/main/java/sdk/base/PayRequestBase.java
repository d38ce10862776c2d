package sdk.base;

import sdk.api.callback.PayCallback;

import com.ipaynow.plugin.manager.route.dto.RequestParams;

/**
 * 支付调用基础类.
 */
public abstract class PayRequestBase implements PayCallback {

    //保存请求参数类引用
    public RequestParams requestParams;
}
