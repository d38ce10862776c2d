/*
 * Base class for request callbacks. Subclasses receive the raw response text in onResponse and can
 * record the outcome in the public success, message, data and code fields. data has no accessor,
 * so it is read and written only through the field.
 */
package app.list;

/**
 * 接口回调基类（请求结果）
 */
public abstract class ApiCallback {

    // 是否成功
    public boolean success;
    // 提示信息
    public String message;
    // 返回数据
    public Object data;
    // 错误码
    public int code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 收到响应内容
     */
    public abstract void onResponse(String content);
}
