/*
 * API function codes, each a short string read through getCode, identifying which request a task
 * performs.
 */
package app.pay.enums;

public enum FuncCode {
    UNKNOWN_FUNCODE("UNKNOWN"),           // 未知api
    ORDER_INIT("B001"),                   // 订单初始化
    VOUCHER_GET("B002"),                // 凭证获取
    /**
     * Reuses VOUCHER_GET's code, so both constants carry "B002" and the code alone cannot tell
     * them apart.
     */
    PREPAY_TRANS(VOUCHER_GET.getCode()),
    SK001("SK001"),
    EXCEPTION_SK("SK002"),
    QUERY_SK001_RESULT("SK003"),
    QUERY_TRADE_RESULT("MQ001");          // 交易结果查询

    public String code = null;

    private FuncCode(String code){
        this.code = code;  
    }
  
    public String getCode(){  
        return code;  
    }
}
