/*
 * Plugin error codes; each constant carries its own name as the string that getCode returns.
 */
package sdk.config.status;

/**
 * 插件错误码
 */
public enum StatusCode {
    PE007("PE007"),     // 客户端未安装
    PE012("PE012");     // 未添加支付渠道子包

    public String code;

    private StatusCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
