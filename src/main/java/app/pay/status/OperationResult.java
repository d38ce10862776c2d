/*
 * A two-valued success or failure status, with the codes "A001" and "A002" read through getCode.
 */
package app.pay.status;

public enum OperationResult {
    SUCCESS("A001"),                // 成功
    FAIL("A002");                   // 失败

    public String code;
  
    private OperationResult(String code){
        this.code = code;  
    }
  
    public String getCode(){  
        return code;  
    }
}
