/*
 * Processing outcomes, each tagged with a two-digit code; their codes "00" to "03" match
 * CallResult's, but it is a separate type.
 */
package app.pay.status;

public enum HandleResult {
    HANDLE_SUCCESS("00"),      // 处理成功
    HANDLE_NET_TIME_OUT("01"),          // 网络超时
    HANDLE_ERROR("02"),                // 处理错误
    HANDLE_UNKNOWN("03");               // 未知

    public String code;
  
    private HandleResult(String code){
        this.code = code;  
    }
  
    public String getCode(){  
        return code;  
    } 
}
