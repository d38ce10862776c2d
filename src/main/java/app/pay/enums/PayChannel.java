/*
 * Payment channels, each tagged with the code string that EnvironmentChecker.isChannelAvailable
 * compares with the requested channel.
 */
package app.pay.enums;

public enum PayChannel {
    UPMP("20"),                     // 银联
    ALIPAY("12"),                   // 支付宝
    WECHAT_WAPORBANK_PAY("13"),
    WECHAT_PLUGIN_PAY("1310"),      // 微信插件支付
    BAIDU_PAY("50"),                // 百度支付
    QQ_PAY("25");                  // QQwap支付

    public String code;
  
    private PayChannel(String code){
        this.code = code;  
    }
  
    public String getCode(){  
        return code;  
    } 
}
