// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付相关的 cmd：平台币余额 105、下单 201、查单 202、平台币/游戏币支付 203、支付状态 205、实付金额 206、
 * 充值记录 207、可用代金券数 301、可用代金券 302、VIP 803。金额都是分，平台币、游戏币余额是元
 */
final class PayCmds {

    // VIP 选项：vip_level 即商品 id（goodsid）
    static final int[][] VIP_OPTIONS = {{1, 3000, 30}, {2, 6800, 80}};

    final BackendServer server;
    // 平台订单号 -> 订单 {orderid, username, appid, target, paytype, money, coupon, goodsid, apporderid, state, time}
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    // 账号 -> 代金券 {coupon, quota, quotalevel, content, timestring, range, type, used}
    final Map<String, List<JSONObject>> coupons = new LinkedHashMap<>();
    long nextOrderId = 1;
    long nextCouponId = 1;

    PayCmds(BackendServer server) {
        this.server = server;
    }

    Reply handle(Call c) {
        try {
            switch (c.cmd) {
                case 105:
                    return coin(c);
                case 201:
                    return createOrder(c);
                case 202:
                    return queryOrder(c);
                case 203:
                    return coinPay(c);
                case 205:
                    return payState(c);
                case 206:
                    return payable(c);
                case 207:
                    return payRecords(c);
                case 301:
                    return couponCount(c);
                case 302:
                    return couponList(c);
                case 803:
                    return vip(c);
                default:
                    return null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // 105 平台币余额
    Reply coin(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        return Reply.ok(new JSONObject().put("coin", (double) account.coin));
    }

    // 201 下单（target 1 游戏订单，2 平台币充值，3 开通VIP）：32 支付宝 -> paytype 2，33 微信 -> paytype 13（现在支付）
    Reply createOrder(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        int payType = c.integer("paytype", 0) == 32 ? 2 : c.integer("paytype", 0) == 33 ? 13 : 0;
        if (payType == 0 || !payTypeOn(c.app, payType)) {
            return Reply.fail("该支付方式暂未开通");
        }
        int target = c.integer("target", 0);
        int money = c.integer("money", 0);
        if (target == 3) {
            int[] option = vipOption(c.integer("goodsid", 0));
            if (option == null || option[1] != money) {
                return Reply.fail("商品信息有误");
            }
        }
        if (money <= 0 || target < 1 || target > 3) {
            return Reply.fail("订单金额有误");
        }
        JSONObject coupon = coupon(account, c.str("coupon"), money);
        if (!c.str("coupon").isEmpty() && (target != 1 || coupon == null)) {
            return Reply.fail("代金券不可用");
        }
        JSONObject order = newOrder(account, c, payType, money - (coupon == null ? 0 : coupon.getInt("quota")));
        int zeroPayment = order.getInt("money") == 0 ? 1 : 0;
        if (zeroPayment == 1) {
            paid(order);
        }
        String orderId = order.getString("orderid");
        String payData = payType == 2
                ? "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + orderId
                        + "&total_amount=" + order.getInt("money") / 100.0
                : "appId=1500000000&mhtOrderNo=" + orderId + "&mhtOrderAmt=" + order.getInt("money") + "&payChannelType=13";
        return Reply.ok(new JSONObject()
                .put("orderid", orderId)
                .put("paytype", payType)
                .put("channelorderid", "ch" + orderId)
                .put("paydata", payData)
                .put("zero_payment", zeroPayment)
                .put("money", order.getInt("money")));
    }

    // 202 查询订单（与 117 同一请求，账号只在 117 里）
    Reply queryOrder(Call c) throws Exception {
        JSONObject order = orders.get(c.str("orderid"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        boolean paid = order.getInt("state") == 1;
        return Reply.ok(new JSONObject()
                .put("state", order.getInt("state"))
                .put("money", order.getInt("money"))
                .put("timestring", order.getString("timestring"))
                .put("download_btgobox", 0), paid ? "支付成功" : "订单尚未支付，如已支付请稍后查看");
    }

    // 203 平台币（99999）或游戏币（99998）支付游戏订单：余额够则扣除
    Reply coinPay(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        int payType = c.integer("paytype", 0);
        int money = c.integer("money", 0);
        if ((payType != 99999 && payType != 99998) || c.integer("target", 0) != 1 || money <= 0) {
            return Reply.fail("订单信息有误");
        }
        // 平台币不能用代金券，游戏币看 allow_blackcoin_coupon
        JSONObject coupon = coupon(account, c.str("coupon"), money);
        boolean couponAllowed = payType == 99998
                && c.app.config.optJSONObject("otherconfig").optInt("allow_blackcoin_coupon") == 1;
        if (!c.str("coupon").isEmpty() && (!couponAllowed || coupon == null)) {
            return Reply.fail("代金券不可用");
        }
        int cost = money - (coupon == null ? 0 : coupon.getInt("quota"));
        float balance = payType == 99999 ? account.coin : account.blackCoin;
        if (Math.round(balance * 100) < cost) {
            return Reply.fail("余额不足");
        }
        if (payType == 99999) {
            account.coin = (Math.round(account.coin * 100) - cost) / 100f;
        } else {
            account.blackCoin = (Math.round(account.blackCoin * 100) - cost) / 100f;
        }
        JSONObject order = newOrder(account, c, payType, cost);
        paid(order);
        return Reply.ok(new JSONObject()
                .put("coin", (double) account.coin)
                .put("blackcoin", (double) account.blackCoin)
                .put("orderid", order.getString("orderid")));
    }

    // 205 是否可以支付（1 可以）
    Reply payState(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        return Reply.ok(new JSONObject().put("state", 1));
    }

    // 206 实付金额（带代金券时减去面额）；discount 为游戏折扣说明，替身没有折扣
    Reply payable(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        int money = c.integer("money", 0);
        JSONObject coupon = coupon(account, c.str("coupon"), money);
        if (!c.str("coupon").isEmpty() && coupon == null) {
            return Reply.fail("代金券不可用");
        }
        return Reply.ok(new JSONObject()
                .put("money", money - (coupon == null ? 0 : coupon.getInt("quota")))
                .put("discount", ""));
    }

    // 207 充值记录：已支付的订单，新的在前，按页
    Reply payRecords(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (order.getString("username").equals(account.userName) && order.getInt("state") == 1) {
                String payType = order.getInt("paytype") == 2 ? "支付宝" : order.getInt("paytype") == 13 ? "微信"
                        : order.getInt("paytype") == 99999 ? "平台币" : "游戏币";
                String target = order.getInt("target") == 1 ? "游戏充值" : order.getInt("target") == 2 ? "平台币充值" : "开通VIP";
                records.add(0, new JSONObject()
                        .put("orderid", order.getString("orderid"))
                        .put("money", order.getInt("money"))
                        .put("paytypedesc", payType)
                        .put("targetdesc", target)
                        .put("tip", "")
                        .put("time", order.getLong("time"))
                        .put("timestring", order.getString("timestring")));
            }
        }
        return page(c, records);
    }

    // 301 订单可用的代金券张数
    Reply couponCount(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        return Reply.ok(new JSONObject().put("total", usableCoupons(account, c.integer("money", 0)).size()));
    }

    // 302 订单可用的代金券，按页
    Reply couponList(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        return page(c, usableCoupons(account, c.integer("money", 0)));
    }

    // 803 VIP 信息与可开通的选项
    Reply vip(Call c) throws Exception {
        Model.Account account = server.accountCmds.auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, AccountCmds.TOKEN_EXPIRED);
        }
        JSONArray options = new JSONArray();
        for (int[] option : VIP_OPTIONS) {
            options.put(new JSONObject()
                    .put("monthdesc", "VIP" + option[0] + "·1个月")
                    .put("price", String.valueOf(option[1] / 100))
                    .put("originalprice", String.valueOf(option[1] / 100))
                    .put("money", String.valueOf(option[1] / 100))
                    .put("coin", "赠送" + option[2] + "平台币")
                    .put("vip_level", option[0])
                    .put("isrecommend", option[0] == 1)
                    .put("isdiscount", false)
                    .put("icon", ""));
        }
        JSONArray privileges = new JSONArray()
                .put(new JSONObject().put("title", "专属客服").put("description", "VIP专属客服一对一服务").put("icon", ""))
                .put(new JSONObject().put("title", "充值返利").put("description", "开通即赠送平台币").put("icon", ""));
        return Reply.ok(new JSONObject()
                .put("introtitle", "VIP特权")
                .put("introcontent", "开通VIP享受专属特权")
                .put("leveldescription", "")
                .put("welfaretitle", "会员福利")
                .put("vip_expire_warn", account.vip > 0 ? "您已是VIP" + account.vip : "您还不是VIP")
                .put("additionscoretotal", 0)
                .put("price", "0")
                .put("opentype", account.vip > 0 ? 2 : 1)
                .put("vippackage", "")
                .put("vipreturn", "")
                .put("vipicon", "")
                .put("viplist", options)
                .put("vipprivilege", privileges));
    }

    // ------------------------------------------------------------------

    boolean payTypeOn(Model.App app, int payType) {
        for (int i = 0; i < app.payTypes.length(); i++) {
            JSONObject type = app.payTypes.optJSONObject(i);
            if (type.optInt("paytype") == payType) {
                return type.optInt("state") == 1;
            }
        }
        return false;
    }

    static int[] vipOption(int level) {
        for (int[] option : VIP_OPTIONS) {
            if (option[0] == level) {
                return option;
            }
        }
        return null;
    }

    JSONObject newOrder(Model.Account account, Call c, int payType, int money) throws Exception {
        long now = System.currentTimeMillis();
        JSONObject order = new JSONObject()
                .put("orderid", String.format("P%d%04d", now / 1000, nextOrderId++))
                .put("username", account.userName)
                .put("appid", c.app.appId)
                .put("target", c.integer("target", 0))
                .put("paytype", payType)
                .put("money", money)
                .put("coupon", c.str("coupon"))
                .put("goodsid", c.str("goodsid"))
                .put("apporderid", c.str("apporderid"))
                .put("state", 0)
                .put("time", now / 1000)
                .put("timestring", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        orders.put(order.getString("orderid"), order);
        return order;
    }

    /**
     * 订单已付款（支付渠道通知或余额扣款后）：用掉代金券，充值到账，开通VIP
     */
    void paid(JSONObject order) throws Exception {
        if (order.getInt("state") == 1) {
            return;
        }
        order.put("state", 1);
        Model.Account account = server.accounts.get(order.getString("username"));
        for (JSONObject coupon : couponsOf(account.userName)) {
            if (coupon.getString("coupon").equals(order.getString("coupon"))) {
                coupon.put("used", true);
            }
        }
        if (order.getInt("target") == 2) {
            account.coin = (Math.round(account.coin * 100) + order.getInt("money")) / 100f;
        } else if (order.getInt("target") == 3) {
            int[] option = vipOption(Integer.parseInt(order.getString("goodsid")));
            account.vip = option[0];
            account.coin += option[2];
        }
    }

    List<JSONObject> couponsOf(String userName) {
        List<JSONObject> list = coupons.get(userName);
        if (list == null) {
            list = new ArrayList<>();
            coupons.put(userName, list);
        }
        return list;
    }

    /**
     * 账号的一张未用、订单金额达到门槛的代金券，没有则 null
     */
    JSONObject coupon(Model.Account account, String couponId, int money) throws Exception {
        for (JSONObject coupon : usableCoupons(account, money)) {
            if (coupon.getString("coupon").equals(couponId)) {
                return coupon;
            }
        }
        return null;
    }

    List<JSONObject> usableCoupons(Model.Account account, int money) throws Exception {
        List<JSONObject> usable = new ArrayList<>();
        for (JSONObject coupon : couponsOf(account.userName)) {
            if (!coupon.getBoolean("used") && money >= coupon.getInt("quotalevel")) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    JSONObject addCoupon(String userName, int quota, int quotaLevel) throws Exception {
        JSONObject coupon = new JSONObject()
                .put("coupon", "C" + nextCouponId++)
                .put("quota", quota)
                .put("quotalevel", quotaLevel)
                .put("content", "满" + quotaLevel / 100 + "元减" + quota / 100 + "元")
                .put("timestring", "长期有效")
                .put("range", "全部游戏")
                .put("type", "1")
                .put("used", false);
        couponsOf(userName).add(coupon);
        return coupon;
    }

    /**
     * 分页应答 {list, cursor, hasmore}：page 从 1 开始，cursor 为下一页页码
     */
    static Reply page(Call c, List<JSONObject> all) throws Exception {
        int page = Math.max(1, c.integer("page", 1));
        int size = Math.max(1, c.integer("pagesize", 10));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.put(all.get(i));
        }
        boolean hasMore = page * size < all.size();
        return Reply.ok(new JSONObject()
                .put("list", list)
                .put("cursor", String.valueOf(page + 1))
                .put("hasmore", hasMore ? 1 : 0));
    }
}
