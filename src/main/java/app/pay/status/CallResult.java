/*
 * Outcomes of a merchant call (success, failure, cancel, unknown), each carrying a two-digit code
 * from "00" to "03" that getCode returns.
 */
package app.pay.status;

public enum CallResult {
    CALL_MHT_SUCCESS("交易成功", "00"),      
    CALL_MHT_FAIL("交易失败","01"),          
    CALL_MHT_CANCEL("交易取消", "02"),                
    CALL_MHT_UNKNOWN("交易未知", "03");  

    public String code = null;

    private CallResult(String message, String code){
        this.code = code;  
    }

    public String getCode(){  
        return code;  
    }
}
