// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告、消息、客服相关的 cmd：推送 1001、消息 501、服务消息状态 502、常见问题 806
 */
final class NoticeCmds {

    final BackendServer server;

    // 1001 推送：appid -> 推送
    final Map<Long, List<JSONObject>> pushes = new HashMap<>();
    // 501/502 消息：账号名 -> 消息（新的在前），time 为秒
    final Map<String, List<JSONObject>> messages = new HashMap<>();
    // 806 问答：appid + ":" + optype -> {title, content}
    final Map<String, List<JSONObject>> faqs = new HashMap<>();
    int nextId = 1;

    NoticeCmds(BackendServer server) {
        this.server = server;
    }

    Reply handle(Call c) {
        try {
            switch (c.cmd) {
                case 1001:
                    return pushList(c);
                case 501:
                    return messageList(c);
                case 502:
                    return sysMsgState(c);
                case 806:
                    return faqList(c);
                default:
                    return null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject addPush(long appId, int msgType, int isForce, String title, String content) throws Exception {
        JSONObject push = new JSONObject()
                .put("msgtype", msgType)
                .put("msgid", nextId++)
                .put("time", System.currentTimeMillis() / 1000)
                .put("showtype", 1)
                .put("isforce", isForce)
                .put("title", title)
                .put("content", content);
        list(pushes, appId).add(push);
        return push;
    }

    JSONObject addMessage(String userName, String title, String content, JSONObject actobj, JSONObject... services)
            throws Exception {
        long time = System.currentTimeMillis() / 1000;
        JSONObject message = new JSONObject()
                .put("id", nextId++)
                .put("title", title)
                .put("time", time)
                .put("timestring", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000)))
                .put("content", content)
                .put("services", new JSONArray());
        if (actobj != null) {
            message.put("actobj", actobj);
        }
        for (JSONObject service : services) {
            message.getJSONArray("services").put(service);
        }
        list(messages, userName).add(0, message);
        return message;
    }

    void addFaq(long appId, int optype, String title, String content) throws Exception {
        list(faqs, appId + ":" + optype).add(new JSONObject().put("title", title).put("content", content));
    }

    static <K> List<JSONObject> list(Map<K, List<JSONObject>> map, K key) {
        List<JSONObject> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    // 1001 推送：更新（msgtype 3）只发给版本号低于它的游戏包
    Reply pushList(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject push : list(pushes, c.app.appId)) {
            if (push.optInt("msgtype") != 3 || push.optInt("versioncode") > c.integer("appversioncode", 0)) {
                list.put(push);
            }
        }
        return Reply.ok(list);
    }

    // 501 我的消息（SDK 的两个列表都送 optype 0，这里不区分）
    Reply messageList(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        return Reply.ok(AppCmds.page(c, list(messages, account.userName)));
    }

    // 502 服务消息状态：最新一条消息，比 stime（已读时间）新则未读；没有消息时 data 为 null
    Reply sysMsgState(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        List<JSONObject> list = list(messages, account.userName);
        if (list.isEmpty()) {
            return Reply.ok(JSONObject.NULL);
        }
        JSONObject last = list.get(0);
        long readTime = c.str("stime").isEmpty() ? 0 : Long.parseLong(c.str("stime").trim());
        return Reply.ok(new JSONObject()
                .put("state", last.optLong("time") > readTime ? 1 : 0)
                .put("title", last.optString("title"))
                .put("id", last.optInt("id"))
                .put("time", last.optLong("time"))
                .put("timestring", last.optString("timestring")));
    }

    // 806 问答：optype 0 客服常见问题，1 返利指南
    Reply faqList(Call c) throws Exception {
        return Reply.ok(AppCmds.page(c, list(faqs, c.app.appId + ":" + c.integer("optype", 0))));
    }
}
