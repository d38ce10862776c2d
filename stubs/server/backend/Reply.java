// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import org.json.JSONObject;

/**
 * 一个 cmd 的应答：{cmd, code, message, data}
 */
final class Reply {
    static final int OK = 1;
    // 业务错误
    static final int ERROR = 100000;
    static final int BAD_SIGN = 100001;
    static final int NO_APP = 100002;
    static final int BAD_PARAMS = 100003;
    static final int NO_CMD = 100004;
    // 登录失效（SDK 里的 onSpecialCode）
    static final int TOKEN_EXPIRED = 200011;

    final int code;
    final String message;
    final Object data;
    // 与 data 同级的键（例如 208 的 coinstate）
    final JSONObject extra = new JSONObject();

    Reply(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    static Reply ok(Object data) {
        return new Reply(OK, "", data);
    }

    static Reply ok(Object data, String message) {
        return new Reply(OK, message, data);
    }

    static Reply fail(String message) {
        return new Reply(ERROR, message, "");
    }

    static Reply fail(int code, String message) {
        return new Reply(code, message, "");
    }

    Reply with(String key, Object value) {
        try {
            extra.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
