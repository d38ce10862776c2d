// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心相关的 cmd：领券中心 305、礼包 601/602、小红点 801
 */
final class CenterCmds {

    final BackendServer server;
    // 礼包：GiftInfo 的字段 + classid；剩余的码在 codes 里
    final List<JSONObject> gifts = new ArrayList<>();
    final Map<String, List<String>> codes = new HashMap<>();
    // 已领的礼包码：用户名 + ":" + 礼包 id -> 码（每人每个礼包一个）
    final Map<String, String> handedOut = new HashMap<>();
    // 领券中心的券：CouponInfo 的字段（ruleid、issued_count、surplus_count ...）
    final List<JSONObject> coupons = new ArrayList<>();
    long nextId = 1;

    CenterCmds(BackendServer server) {
        this.server = server;
    }

    Reply handle(Call c) {
        try {
            switch (c.cmd) {
                case 305:
                    return couponList(c);
                case 601:
                    return giftList(c);
                case 602:
                    return getGift(c);
                case 801:
                    return redPoints(c);
                default:
                    return null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String addGift(Model.App app, int classId, String name, int count) throws Exception {
        String id = String.valueOf(nextId++);
        List<String> left = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            left.add(server.randomHex(6).toUpperCase());
        }
        codes.put(id, left);
        gifts.add(new JSONObject()
                .put("id", id)
                .put("appid", String.valueOf(app.appId))
                .put("classid", classId)
                .put("giftname", name)
                .put("giftcontent", name + "：金币x1000")
                .put("totalnumber", count)
                .put("leftnumber", count)
                .put("type", classId)
                .put("desc", "每个账号限领一次")
                .put("method", "在游戏设置里输入礼包码兑换")
                .put("expiretime", "")
                .put("single_recharge", classId == 1 ? 1 : 0));
        return id;
    }

    void addCoupon(Model.App app, int quota, int quotaLevel, int count) throws Exception {
        String id = String.valueOf(nextId++);
        coupons.add(new JSONObject()
                .put("ruleid", id)
                .put("coupon", id)
                .put("appid", String.valueOf(app.appId))
                .put("quota", quota)
                .put("quotalevel", quotaLevel)
                .put("content", "满" + quotaLevel / 100 + "元减" + quota / 100 + "元")
                .put("timestring", "领取后7天内有效")
                .put("range", app.appName)
                .put("type", "1")
                .put("issued_count", 0)
                .put("surplus_count", count));
    }

    /**
     * 用户看到的礼包：已领的给出码（state 2），领完的 state 3，其余 1
     */
    JSONObject giftFor(JSONObject gift, Model.Account account) throws Exception {
        JSONObject g = new JSONObject(gift.toString());
        String code = account == null ? null : handedOut.get(account.userName + ":" + g.getString("id"));
        g.put("state", code != null ? 2 : g.getInt("leftnumber") > 0 ? 1 : 3);
        g.put("card", code == null ? "" : code);
        return g;
    }

    // 305 领券中心（本游戏的券）
    Reply couponList(Call c) throws Exception {
        if (server.accountCmds.auth(c) == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject coupon : coupons) {
            if (coupon.getString("appid").equals(String.valueOf(c.app.appId))) {
                list.add(coupon);
            }
        }
        return Reply.ok(AppCmds.page(c, list));
    }

    // 601 礼包：qtype 0 礼包中心（classid 0 免费 / 1 充值），1 我的礼包
    Reply giftList(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        boolean mine = c.integer("qtype", 0) == 1;
        if (mine && account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject gift : gifts) {
            JSONObject g = giftFor(gift, account);
            if (!g.getString("appid").equals(String.valueOf(c.app.appId))) {
                continue;
            }
            if (mine ? g.getInt("state") == 2 : g.getInt("classid") == c.integer("classid", 0)) {
                list.add(g);
            }
        }
        return Reply.ok(AppCmds.page(c, list));
    }

    // 602 领取礼包：每人一个码，再领给出同一个码
    Reply getGift(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        for (JSONObject gift : gifts) {
            if (!gift.getString("id").equals(c.str("giftid"))) {
                continue;
            }
            String key = account.userName + ":" + gift.getString("id");
            if (!handedOut.containsKey(key)) {
                List<String> left = codes.get(gift.getString("id"));
                if (left.isEmpty()) {
                    return Reply.fail("礼包已领完");
                }
                handedOut.put(key, left.remove(0));
                gift.put("leftnumber", left.size());
            }
            return Reply.ok(giftFor(gift, account));
        }
        return Reply.fail("礼包不存在");
    }

    // 801 小红点：1 个人中心（stime/ptime 之后的新消息、paytime 之后的可申请返利），2 客服（客服信息有变）
    Reply redPoints(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        long readTime = Math.max(parse(c.str("stime")), parse(c.str("ptime")));
        long newest = 0;
        boolean unread = false;
        List<JSONObject> messages = server.noticeCmds.messages.get(account.userName);
        for (JSONObject message : messages == null ? new ArrayList<JSONObject>() : messages) {
            newest = Math.max(newest, message.getLong("time"));
            unread |= message.getLong("time") > readTime;
        }
        for (JSONObject order : server.rebateCmds.orders) {
            if (order.optString("username").equals(account.userName)
                    && order.optString("appid").equals(String.valueOf(c.app.appId))) {
                newest = Math.max(newest, order.getLong("paytime"));
                unread |= order.getLong("paytime") > parse(c.str("paytime"));
            }
        }
        String serviceVersion = BackendServer.md5(c.app.config.optJSONObject("serviceinfo").toString());
        JSONArray list = new JSONArray();
        for (String modId : c.str("modidlist").split(",")) {
            if ("1".equals(modId.trim())) {
                list.put(new JSONObject().put("modid", 1).put("state", unread ? 1 : 0).put("version", String.valueOf(newest)));
            } else if ("2".equals(modId.trim())) {
                list.put(new JSONObject().put("modid", 2).put("state", 1).put("version", serviceVersion));
            }
        }
        return Reply.ok(list);
    }

    static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
