// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 游戏相关的 cmd：配置 802、事件 901、启动 810、角色 10902、返利说明 812、区服 813、活动 814
 */
final class AppCmds {

    final BackendServer server;

    AppCmds(BackendServer server) {
        this.server = server;
    }

    Reply handle(Call c) {
        try {
            switch (c.cmd) {
                case 802:
                    return config(c);
                case 901:
                    return event(c);
                case 810:
                    return appStart(c);
                case 10902:
                    return roleReport(c);
                case 812:
                    return fanli(c);
                case 813:
                    return serverList(c);
                case 814:
                    return activityList(c);
                default:
                    return null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 新游戏的配置，形状同 AppHelper.saveConfig：type、loginstate 与
     * controlinfo、serviceinfo、otherconfig、chlconf、altintro、btgoapp 各实体
     */
    static JSONObject defaultConfig(String appName) {
        try {
            JSONObject control = new JSONObject()
                    .put("phoneregstate", 0)
                    .put("realnameauth_loginafter", 0)
                    .put("realnameauth_pay", 0)
                    .put("bindphonestate_pay", 0)
                    .put("realnameauth_loginaftertip", "根据国家相关规定，请先完成实名认证再继续游戏。")
                    .put("realnameauth_paybeforetip", "根据国家相关规定，充值前请先完成实名认证。")
                    .put("phonebindtip", "为了您的账号安全，请绑定手机号。")
                    .put("realnameauth_reg", 0)
                    .put("fcmstate", 0)
                    .put("fcminterval", 300)
                    .put("realnameauth_guide", "")
                    .put("realnameauth_introduce", "实名信息仅用于防沉迷认证，不会泄露给第三方。")
                    .put("realnameauth_introduce_reg", "注册即需实名认证。")
                    .put("realnameauth_content", "<p>根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，游戏用户需使用有效身份证件进行实名认证。</p>")
                    .put("realnameauth_regtips", "请填写真实姓名和身份证号码")
                    .put("realnameauth_title", "实名认证")
                    .put("realnameauth_header", "")
                    .put("phone_quicklogin", 0);
            JSONObject service = new JSONObject()
                    .put("qq", "800000001")
                    .put("qqurl", "")
                    .put("qqtip", "客服QQ")
                    .put("qqfanli", "800000002")
                    .put("qqfanliurl", "")
                    .put("qqgroup", "")
                    .put("qqgroupkey", "")
                    .put("qqgrouptip", "")
                    .put("phone", "400-000-0000")
                    .put("phonetip", "客服电话")
                    .put("wechat_number", "")
                    .put("wechat_field", "")
                    .put("work_time", "09:00-22:00")
                    .put("qiyu_service", 0)
                    .put("contact", "QQ 800000001")
                    .put("title", "联系客服")
                    .put("servicetip", "如有疑问请联系客服")
                    .put("servicedesc", "客服在线时间 09:00-22:00");
            JSONObject other = new JSONObject()
                    .put("android_btgo_pkgname", "")
                    .put("box_recommend_title", "")
                    .put("box_recommend_desc", "")
                    .put("apply_fanli_insdk", 1)
                    .put("recharge_tips", "")
                    .put("coupon_tips", "")
                    .put("vip_sla", "")
                    .put("allow_blackcoin_coupon", 1)
                    .put("is_pushadlog", 0)
                    .put("alipay_tips", "");
            JSONObject chlconf = new JSONObject()
                    .put("title", appName)
                    .put("brandname", "平台")
                    .put("appname", appName)
                    .put("coinname", "平台币")
                    .put("sdkicon", "")
                    .put("coin_pay_able_icon", "")
                    .put("msg_header", "");
            JSONObject altintro = new JSONObject()
                    .put("brief", "一个账号可在本游戏创建多个小号，各小号数据互不相通。")
                    .put("note", "点击小号进入游戏")
                    .put("upperlimit", 10);
            JSONObject btgoapp = new JSONObject()
                    .put("apksize", 0)
                    .put("hash", "")
                    .put("versioncode", 0)
                    .put("version", "")
                    .put("packagename", "")
                    .put("shorturl", "");
            return new JSONObject()
                    .put("type", 1)
                    .put("loginstate", 0)
                    .put("controlinfo", control)
                    .put("serviceinfo", service)
                    .put("otherconfig", other)
                    .put("chlconf", chlconf)
                    .put("altintro", altintro)
                    .put("btgoapp", btgoapp);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // 802 配置
    Reply config(Call c) throws Exception {
        return Reply.ok(new JSONObject(c.app.config.toString()));
    }

    // 901 事件 / 错误上报
    Reply event(Call c) throws Exception {
        server.events.add(new JSONObject()
                .put("id", c.integer("id", 0))
                .put("dataid", c.str("dataid"))
                .put("errorlog", c.str("errorlog"))
                .put("appid", c.app.appId)
                .put("userid", c.str("userid"))
                .put("oaid", c.str("oaid"))
                .put("time", System.currentTimeMillis()));
        return Reply.ok("");
    }

    // 810 启动上报，应答该统计渠道的统计 sdk 参数
    Reply appStart(Call c) throws Exception {
        String channelId = c.str("statischannelid");
        server.appStarts.add(new JSONObject()
                .put("appid", c.app.appId)
                .put("statischannelid", channelId)
                .put("time", System.currentTimeMillis()));
        String conf = server.statsConfigs.get(channelId);
        return Reply.ok(conf == null ? "" : conf);
    }

    // 10902 角色上报
    Reply roleReport(Call c) throws Exception {
        Model.Account account = server.accounts.get(c.str("username"));
        if (account == null || !String.valueOf(account.userId).equals(c.str("userid"))) {
            return Reply.fail("用户不存在");
        }
        server.roleReports.add(new JSONObject()
                .put("appid", c.app.appId)
                .put("userid", c.str("userid"))
                .put("username", c.str("username"))
                .put("role", c.str("role"))
                .put("rolename", c.str("rolename"))
                .put("serverid", c.str("serverid"))
                .put("servername", c.str("servername"))
                .put("rolelevel", c.str("rolelevel"))
                .put("time", System.currentTimeMillis()));
        return Reply.ok("");
    }

    // 812 返利说明
    Reply fanli(Call c) throws Exception {
        return Reply.ok(new JSONObject().put("fanlitxt", c.app.fanliText));
    }

    // 813 区服（新开的在前）
    Reply serverList(Call c) throws Exception {
        List<JSONObject> servers = new ArrayList<>(c.app.servers);
        Collections.sort(servers, (a, b) -> Long.compare(Long.parseLong(b.optString("opentime")),
                Long.parseLong(a.optString("opentime"))));
        JSONObject page = page(c, servers);
        page.put("app", new JSONObject().put("appid", String.valueOf(c.app.appId)).put("appname", c.app.appName));
        return Reply.ok(page);
    }

    // 814 活动
    Reply activityList(Call c) throws Exception {
        return Reply.ok(page(c, c.app.activities));
    }

    /**
     * 分页（PageRequest：page 从 1 开始，cursor 为上一页给出的游标，pagesize），
     * 应答 PageResult：{list, cursor, hasmore, timestamp}
     */
    static JSONObject page(Call c, List<JSONObject> all) throws Exception {
        int size = c.integer("pagesize", 10);
        int page = c.integer("page", 1);
        int start = Math.max(0, (page - 1) * size);
        if (page > 1) {
            start = c.integer("cursor", start);
        }
        int end = Math.min(all.size(), start + size);
        JSONArray list = new JSONArray();
        for (int i = start; i < end; i++) {
            list.put(all.get(i));
        }
        return new JSONObject()
                .put("list", list)
                .put("cursor", String.valueOf(end))
                .put("hasmore", end < all.size() ? 1 : 0)
                .put("timestamp", System.currentTimeMillis());
    }
}
