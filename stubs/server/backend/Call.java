// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 一次 cmd 调用：参数依次取自 cmd 自身、公共参数、同一请求里前面的 cmd
 * （SDK 把出现在任一 cmd 里的键从公共参数中删掉，例如 113 之后的 117 只能用 113 的 username/token）
 */
final class Call {
    final int cmd;
    final JSONObject map;
    final Map<String, String> common;
    final List<JSONObject> before;
    final Model.App app;
    final String channel;

    Call(int cmd, JSONObject map, Map<String, String> common, List<JSONObject> before, Model.App app, String channel) {
        this.cmd = cmd;
        this.map = map;
        this.common = common;
        this.before = before;
        this.app = app;
        this.channel = channel;
    }

    String str(String key) {
        if (map.has(key) && !map.isNull(key)) {
            return map.optString(key);
        }
        String value = common.get(key);
        if (value != null) {
            return value;
        }
        for (int i = before.size() - 1; i >= 0; i--) {
            if (before.get(i).has(key) && !before.get(i).isNull(key)) {
                return before.get(i).optString(key);
            }
        }
        return "";
    }

    int integer(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * RSA 加密的字段（密码、token、验证码），解不开时为 null
     */
    String secret(String key) {
        return Rsa.decrypt(str(key));
    }
}
