// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 返利相关的 cmd：提示 701、可申请列表 702、申请记录 703、提交申请 704、查询合并 705、说明 805
 * （返利说明 812 在 AppCmds，返利指南 806 optype 1 在 NoticeCmds）
 */
final class RebateCmds {

    final BackendServer server;
    // 可申请返利的充值：{username, appid, altid, orderid, money(分), paytime(秒), content, needrole, record(已申请的记录 id)}
    final List<JSONObject> orders = new ArrayList<>();
    // 返利申请：RebateRecordInfo 的字段 + orderids、optype、stepid
    final List<JSONObject> records = new ArrayList<>();
    long nextOrderId = 1;
    long nextRecordId = 1;

    RebateCmds(BackendServer server) {
        this.server = server;
    }

    Reply handle(Call c) {
        try {
            switch (c.cmd) {
                case 701:
                    return tips(c);
                case 702:
                    return orderList(c);
                case 703:
                    return recordList(c);
                case 704:
                    return apply(c);
                case 705:
                    return mergeable(c);
                case 805:
                    return intro(c);
                default:
                    return null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 给账号在该游戏的第一个小号记一笔刚付过的充值
     */
    String addOrder(Model.Account account, Model.App app, int money, String content, int needRole) throws Exception {
        Model.SubAccount alt = null;
        for (Model.SubAccount sub : account.subAccounts) {
            if (sub.appId == app.appId) {
                alt = sub;
                break;
            }
        }
        String orderId = "R" + (nextOrderId++);
        orders.add(new JSONObject()
                .put("username", account.userName)
                .put("appid", String.valueOf(app.appId))
                .put("altid", alt == null ? "" : String.valueOf(alt.altId))
                .put("orderid", orderId)
                .put("money", money)
                .put("paytime", System.currentTimeMillis() / 1000)
                .put("content", content)
                .put("needrole", needRole)
                .put("record", ""));
        return orderId;
    }

    void reject(String recordId, String reason) throws Exception {
        for (JSONObject record : records) {
            if (record.optString("id").equals(recordId)) {
                record.put("status", 2).put("reason", reason);
                return;
            }
        }
        throw new IllegalArgumentException("no rebate record " + recordId);
    }

    // 701 提示（PageResult 形状，每条一个字符串）
    Reply tips(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        int money = 0;
        List<JSONObject> open = openOrders(account, c.app);
        for (JSONObject order : open) {
            money += order.optInt("money");
        }
        int applied = 0;
        int rejected = 0;
        for (JSONObject record : records(account, c.app)) {
            if (record.optInt("status") == 2) {
                rejected++;
            } else {
                applied++;
            }
        }
        JSONArray list = new JSONArray()
                .put("可申请 " + open.size() + " 笔，共 " + money / 100 + "." + String.format("%02d", money % 100) + " 元")
                .put("审核中 " + applied + " 笔，驳回 " + rejected + " 笔");
        return Reply.ok(new JSONObject().put("list", list));
    }

    // 702 可申请返利的充值（RebateInfo）
    Reply orderList(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : openOrders(account, c.app)) {
            list.add(0, rebateJson(account, c.app, order, order.optInt("money")));
        }
        return Reply.ok(AppCmds.page(c, list));
    }

    // 703 申请记录（RebateRecordInfo，新的在前）
    Reply recordList(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject record : records(account, c.app)) {
            list.add(0, new JSONObject(record.toString()));
        }
        return Reply.ok(AppCmds.page(c, list));
    }

    // 705 这笔充值当天同一小号是否还有别的可申请充值：state 1 时 info 为合并后的返利
    Reply mergeable(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        JSONObject order = openOrder(account, c.app, c.str("orderid"));
        if (order == null) {
            return Reply.fail("订单不存在或已申请");
        }
        String stepId = c.str("stepid");
        if (!stepId.isEmpty() && !stepId.equals(order.optString("altid"))) {
            return Reply.fail("小号不存在");
        }
        List<JSONObject> sameDay = sameDay(account, c.app, order);
        int money = 0;
        for (JSONObject o : sameDay) {
            money += o.optInt("money");
        }
        return Reply.ok(new JSONObject()
                .put("state", sameDay.size() > 1 ? 1 : 0)
                .put("info", rebateJson(account, c.app, order, money)));
    }

    // 704 提交申请（optype 1 合并当天同一小号的充值；id 为驳回记录时重新申请）
    Reply apply(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        if (c.str("servername").trim().isEmpty() || c.str("rolename").trim().isEmpty()) {
            return Reply.fail("请填写区服和角色名");
        }
        String recordId = c.str("id");
        if (!recordId.isEmpty()) {
            for (JSONObject record : records(account, c.app)) {
                if (record.optString("id").equals(recordId) && record.optInt("status") == 2) {
                    fill(record, c).put("status", 1).put("reason", "");
                    return Reply.ok("");
                }
            }
            return Reply.fail("申请记录不存在或不能重新申请");
        }
        JSONObject order = openOrder(account, c.app, c.str("orderid"));
        if (order == null) {
            return Reply.fail("订单不存在或已申请");
        }
        if (order.optInt("needrole") == 1 && c.str("role").trim().isEmpty()) {
            return Reply.fail("请填写返利角色ID");
        }
        List<JSONObject> applied = new ArrayList<>();
        if (c.integer("optype", 0) == 1) {
            applied.addAll(sameDay(account, c.app, order));
        } else {
            applied.add(order);
        }
        String id = String.valueOf(nextRecordId++);
        int money = 0;
        JSONArray orderIds = new JSONArray();
        for (JSONObject o : applied) {
            money += o.optInt("money");
            orderIds.put(o.optString("orderid"));
            o.put("record", id);
        }
        JSONObject rebate = rebateJson(account, c.app, order, money);
        records.add(fill(new JSONObject(), c)
                .put("id", id)
                .put("username", account.userName)
                .put("appid", rebate.optString("appid"))
                .put("appname", rebate.optString("appname"))
                .put("content", rebate.optString("content"))
                .put("money", money)
                .put("paytime", order.optLong("paytime"))
                .put("paytimestring", rebate.optString("timestring"))
                .put("alt", rebate.opt("alt"))
                .put("status", 1)
                .put("reason", "")
                .put("optype", c.integer("optype", 0))
                .put("stepid", c.str("stepid"))
                .put("orderids", orderIds));
        return Reply.ok("");
    }

    // 805 申请页、记录页的说明
    Reply intro(Call c) throws Exception {
        return Reply.ok(new JSONObject()
                .put("apply", "<p>《" + c.app.appName + "》同一小号当天的多笔充值可合并申请返利。</p>")
                .put("history", "<p>申请提交后 1-3 个工作日内审核，被驳回的申请可修改后重新申请。</p>"));
    }

    JSONObject fill(JSONObject record, Call c) throws Exception {
        long now = System.currentTimeMillis();
        return record.put("servername", c.str("servername"))
                .put("role", c.str("role"))
                .put("rolename", c.str("rolename"))
                .put("remark", c.str("remark"))
                .put("time", now / 1000)
                .put("timestring", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
    }

    JSONObject rebateJson(Model.Account account, Model.App app, JSONObject order, int money) throws Exception {
        JSONObject alt = new JSONObject();
        for (Model.SubAccount sub : account.subAccounts) {
            if (String.valueOf(sub.altId).equals(order.optString("altid"))) {
                alt = AccountCmds.subJson(sub);
            }
        }
        return new JSONObject()
                .put("icon", "")
                .put("orderid", order.optString("orderid"))
                .put("username", account.userName)
                .put("paytime", order.optLong("paytime"))
                .put("timestring", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.optLong("paytime") * 1000)))
                .put("money", money)
                .put("appid", String.valueOf(app.appId))
                .put("appname", app.appName)
                .put("content", order.optString("content"))
                .put("rolename", "")
                .put("role", "")
                .put("servername", "")
                .put("needrole", order.optInt("needrole"))
                .put("alt", alt)
                .put("remark", "");
    }

    List<JSONObject> openOrders(Model.Account account, Model.App app) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.optString("username").equals(account.userName)
                    && order.optString("appid").equals(String.valueOf(app.appId))
                    && order.optString("record").isEmpty()) {
                list.add(order);
            }
        }
        return list;
    }

    JSONObject openOrder(Model.Account account, Model.App app, String orderId) {
        for (JSONObject order : openOrders(account, app)) {
            if (order.optString("orderid").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /**
     * 与这笔充值同一小号、同一天的可申请充值（含它自己）
     */
    List<JSONObject> sameDay(Model.Account account, Model.App app, JSONObject order) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String orderDay = day.format(new Date(order.optLong("paytime") * 1000));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : openOrders(account, app)) {
            if (o.optString("altid").equals(order.optString("altid"))
                    && day.format(new Date(o.optLong("paytime") * 1000)).equals(orderDay)) {
                list.add(o);
            }
        }
        return list;
    }

    List<JSONObject> records(Model.Account account, Model.App app) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject record : records) {
            if (record.optString("username").equals(account.userName)
                    && record.optString("appid").equals(String.valueOf(app.appId))) {
                list.add(record);
            }
        }
        return list;
    }
}
