// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

/**
 * 账号相关的 cmd：登录 101-104、改密 107/108、手机 109/111、实名 112/113、用户信息 117、小号 121、
 * 支付方式 208、验证码 401、防沉迷 1101
 */
final class AccountCmds {

    static final String TOKEN_EXPIRED = "登录已失效，请重新登录";

    final BackendServer server;

    AccountCmds(BackendServer server) {
        this.server = server;
    }

    Reply handle(Call c) {
        try {
            switch (c.cmd) {
                case 101:
                    return smsLogin(c);
                case 102:
                    return passwordLogin(c);
                case 103:
                    return tokenLogin(c);
                case 104:
                    return register(c);
                case 107:
                    return changePassword(c);
                case 108:
                    return resetPassword(c);
                case 109:
                    return rebindPhone(c);
                case 111:
                    return bindPhone(c);
                case 112:
                    return realNameStatus(c);
                case 113:
                    return realNameVerify(c);
                case 117:
                    return userInfo(c);
                case 121:
                    return subAccount(c);
                case 208:
                    return payTypes(c);
                case 401:
                    return sendSmsCode(c);
                case 1101:
                    return fcmQuery(c);
                default:
                    return null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // 101 短信登录，新号码自动注册（账号名即手机号）
    Reply smsLogin(Call c) throws Exception {
        String phone = c.str("phone");
        if (!takeCode(phone, 1, c.secret("smscode"))) {
            return Reply.fail("验证码错误");
        }
        Model.Account account = boundTo(phone);
        boolean isNew = account == null;
        if (isNew) {
            if (server.accounts.containsKey(phone)) {
                return Reply.fail("该手机号已被注册");
            }
            account = server.newAccount(phone, "", 1, c.channel);
            account.phone = phone;
        }
        return login(account, c, isNew, "登录成功");
    }

    // 102 账号密码登录
    Reply passwordLogin(Call c) throws Exception {
        Model.Account account = server.accounts.get(c.str("username"));
        String password = c.secret("password");
        if (account == null || account.password.isEmpty() || !account.password.equals(password)) {
            return Reply.fail("账号或密码错误");
        }
        return login(account, c, false, "登录成功");
    }

    // 103 token 自动登录，token 不对或过期应答 200011
    Reply tokenLogin(Call c) throws Exception {
        Model.Account account = auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, TOKEN_EXPIRED);
        }
        return login(account, c, false, "登录成功");
    }

    // 104 注册（可带实名信息，realnameauth_reg == 2 时必须带）
    Reply register(Call c) throws Exception {
        String userName = c.str("username");
        String password = c.secret("password");
        String name = c.str("name").trim();
        String idCard = c.str("idcard").trim().toUpperCase();
        if (!userName.matches("[A-Za-z0-9]{4,16}")) {
            return Reply.fail("请输入4-16位数字/字母账号");
        }
        if (!validPassword(password)) {
            return Reply.fail("请输入4-16位数字/字母密码");
        }
        if (server.accounts.containsKey(userName)) {
            return Reply.fail("该账号已被注册");
        }
        int realNameReg = c.app.config.optJSONObject("controlinfo").optInt("realnameauth_reg");
        if (realNameReg == 2 && (name.isEmpty() || idCard.isEmpty())) {
            return Reply.fail("请先填写实名信息");
        }
        if (!name.isEmpty() || !idCard.isEmpty()) {
            String error = checkRealName(name, idCard);
            if (error != null) {
                return Reply.fail(error);
            }
        }
        Model.Account account = server.newAccount(userName, password, 0, c.channel);
        account.realName = name;
        account.idCard = idCard;
        return login(account, c, true, "注册成功");
    }

    // 107 修改密码（凭原密码）
    Reply changePassword(Call c) throws Exception {
        Model.Account account = server.accounts.get(c.str("username"));
        String oldPassword = c.secret("password");
        String newPassword = c.secret("newpassword");
        if (account == null || account.password.isEmpty() || !account.password.equals(oldPassword)) {
            return Reply.fail("原密码错误");
        }
        if (!validPassword(newPassword)) {
            return Reply.fail("请输入4-16位新密码");
        }
        account.password = newPassword;
        issueToken(account);
        return Reply.ok(userJson(account, c.app, false), "修改成功");
    }

    // 108 凭短信验证码重设密码（phone 为绑定的手机号，或绑定了手机的账号名）
    Reply resetPassword(Call c) throws Exception {
        String phone = c.str("phone");
        Model.Account account = byPhone(phone);
        if (account == null) {
            return Reply.fail("该手机号未绑定账号");
        }
        String password = c.secret("password");
        if (!validPassword(password)) {
            return Reply.fail("请输入4-16位新密码");
        }
        if (!takeCode(phone, 2, c.secret("smscode"))) {
            return Reply.fail("验证码错误");
        }
        account.password = password;
        issueToken(account);
        return Reply.ok(userJson(account, c.app, false), "密码已重设");
    }

    // 109 换绑手机：smscode = 原手机验证码 + 新手机验证码
    Reply rebindPhone(Call c) throws Exception {
        Model.Account account = auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, TOKEN_EXPIRED);
        }
        if (account.phone.isEmpty()) {
            return Reply.fail("尚未绑定手机号");
        }
        String phone = c.str("phone");
        String error = checkNewPhone(account, phone);
        if (error != null) {
            return Reply.fail(error);
        }
        String codes = c.secret("smscode");
        if (codes == null || codes.length() != 12
                || !codeMatches(account.phone, 3, codes.substring(0, 6))
                || !codeMatches(phone, 4, codes.substring(6))) {
            return Reply.fail("验证码错误");
        }
        takeCode(account.phone, 3, codes.substring(0, 6));
        takeCode(phone, 4, codes.substring(6));
        account.phone = phone;
        return Reply.ok(userJson(account, c.app, false), "换绑成功");
    }

    // 111 绑定手机
    Reply bindPhone(Call c) throws Exception {
        Model.Account account = auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, TOKEN_EXPIRED);
        }
        if (!account.phone.isEmpty()) {
            return Reply.fail("已绑定手机号");
        }
        String phone = c.str("phone");
        String error = checkNewPhone(account, phone);
        if (error != null) {
            return Reply.fail(error);
        }
        if (!takeCode(phone, 4, c.secret("smscode"))) {
            return Reply.fail("验证码错误");
        }
        account.phone = phone;
        return Reply.ok(userJson(account, c.app, false), "绑定成功");
    }

    // 112 实名状态
    Reply realNameStatus(Call c) throws Exception {
        Model.Account account = auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, TOKEN_EXPIRED);
        }
        return Reply.ok(new JSONObject()
                .put("state", account.isRealNameVerified() ? 1 : 0)
                .put("name", account.realName)
                .put("idcard", account.idCard));
    }

    // 113 实名认证；防沉迷开启时未成年人 state = 1（强制下线，提示 tip）
    Reply realNameVerify(Call c) throws Exception {
        Model.Account account = auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, TOKEN_EXPIRED);
        }
        if (account.isRealNameVerified()) {
            return Reply.fail("已完成实名认证");
        }
        String name = c.str("name").trim();
        String idCard = c.str("idcard").trim().toUpperCase();
        String error = checkRealName(name, idCard);
        if (error != null) {
            return Reply.fail(error);
        }
        account.realName = name;
        account.idCard = idCard;
        boolean offline = fcmOn(c.app) && isMinor(idCard);
        return Reply.ok(new JSONObject()
                .put("state", offline ? 1 : 0)
                .put("tip", offline ? minorTip() : ""), "实名认证成功");
    }

    // 117 用户信息
    Reply userInfo(Call c) throws Exception {
        Model.Account account = auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, TOKEN_EXPIRED);
        }
        return Reply.ok(userJson(account, c.app, false));
    }

    // 121 进入小号：发新的 apptoken 给游戏
    Reply subAccount(Call c) throws Exception {
        Model.Account account = auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, TOKEN_EXPIRED);
        }
        String altId = c.str("altid");
        for (Model.SubAccount sub : account.subAccounts) {
            if (sub.appId == c.app.appId && String.valueOf(sub.altId).equals(altId)) {
                if (sub.status != 1) {
                    return Reply.fail("该小号不可用");
                }
                sub.appToken = server.randomHex(16);
                sub.lastLoginTime = System.currentTimeMillis() / 1000;
                return Reply.ok(subJson(sub));
            }
        }
        return Reply.fail("小号不存在");
    }

    // 208 支付方式，coinstate 与 data 同级
    Reply payTypes(Call c) throws Exception {
        return Reply.ok(new JSONArray(c.app.payTypes.toString())).with("coinstate", c.app.coinState);
    }

    // 401 发验证码：1 短信登录，2 重设密码，3 原手机（换绑），4 新手机（绑定/换绑）
    Reply sendSmsCode(Call c) throws Exception {
        String phone = c.str("phone");
        int optype = c.integer("optype", 0);
        if (optype == 1) {
            if (!validPhone(phone)) {
                return Reply.fail("请输入正确的手机号");
            }
        } else if (optype == 2) {
            if (byPhone(phone) == null) {
                return Reply.fail("该手机号未绑定账号");
            }
        } else if (optype == 3 || optype == 4) {
            Model.Account account = auth(c);
            if (account == null) {
                return Reply.fail(Reply.TOKEN_EXPIRED, TOKEN_EXPIRED);
            }
            if (optype == 3 && (account.phone.isEmpty() || !account.phone.equals(phone))) {
                return Reply.fail("原手机号不正确");
            }
            if (optype == 4) {
                String error = checkNewPhone(account, phone);
                if (error != null) {
                    return Reply.fail(error);
                }
            }
        } else {
            return Reply.fail(Reply.BAD_PARAMS, "参数错误");
        }
        String code = String.format("%06d", server.random.nextInt(1000000));
        server.smsCodes.put(phone + ":" + optype, code);
        server.lastSmsCodes.put(phone, code);
        return Reply.ok("", "验证码已发送");
    }

    // 1101 防沉迷查询：fcmtype 0 无，1 可跳过的实名，2 必须实名，4 下线休息
    Reply fcmQuery(Call c) throws Exception {
        Model.Account account = auth(c);
        if (account == null) {
            return Reply.fail(Reply.TOKEN_EXPIRED, TOKEN_EXPIRED);
        }
        JSONObject control = c.app.config.optJSONObject("controlinfo");
        int type = 0;
        String tip = "";
        if (fcmOn(c.app)) {
            if (!account.isRealNameVerified()) {
                int loginAfter = control.optInt("realnameauth_loginafter");
                if (loginAfter == 1 || loginAfter == 2) {
                    type = loginAfter;
                    tip = control.optString("realnameauth_loginaftertip");
                }
            } else if (isMinor(account.idCard)) {
                type = 4;
                tip = minorTip();
            }
        }
        return Reply.ok(new JSONObject()
                .put("fcmstate", fcmOn(c.app) ? 1 : 0)
                .put("fcmtype", type)
                .put("fcminterval", control.optInt("fcminterval"))
                .put("fcmtip", tip));
    }

    // ------------------------------------------------------------------

    Reply login(Model.Account account, Call c, boolean isNew, String message) throws Exception {
        issueToken(account);
        boolean hasSub = false;
        for (Model.SubAccount sub : account.subAccounts) {
            hasSub |= sub.appId == c.app.appId;
        }
        if (!hasSub) {
            server.newSubAccount(account, c.app, "小号1");
        }
        return Reply.ok(userJson(account, c.app, isNew), message);
    }

    /**
     * username + RSA(token) 对得上且未过期的账号，否则 null
     */
    Model.Account auth(Call c) {
        Model.Account account = server.accounts.get(c.str("username"));
        String token = c.secret("token");
        if (account == null || account.token.isEmpty() || !account.token.equals(token)
                || account.tokenExpireAt < System.currentTimeMillis()) {
            return null;
        }
        return account;
    }

    void issueToken(Model.Account account) {
        account.token = server.randomHex(16);
        account.tokenExpireAt = System.currentTimeMillis() + BackendServer.TOKEN_LIFETIME;
    }

    Model.Account boundTo(String phone) {
        for (Model.Account account : server.accounts.values()) {
            if (!phone.isEmpty() && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /**
     * 绑定了该手机号的账号；或账号名为它且绑定了手机的账号
     */
    Model.Account byPhone(String phone) {
        Model.Account account = boundTo(phone);
        if (account == null) {
            account = server.accounts.get(phone);
            if (account != null && account.phone.isEmpty()) {
                account = null;
            }
        }
        return account;
    }

    String checkNewPhone(Model.Account account, String phone) {
        if (!validPhone(phone)) {
            return "请输入正确的手机号";
        }
        if (phone.equals(account.phone)) {
            return "新手机号与原手机号相同";
        }
        if (boundTo(phone) != null) {
            return "该手机号已绑定其他账号";
        }
        return null;
    }

    boolean codeMatches(String phone, int optype, String code) {
        String expected = server.smsCodes.get(phone + ":" + optype);
        return expected != null && expected.equals(code);
    }

    /**
     * 验证码对得上则作废并返回 true
     */
    boolean takeCode(String phone, int optype, String code) {
        if (!codeMatches(phone, optype, code)) {
            return false;
        }
        server.smsCodes.remove(phone + ":" + optype);
        return true;
    }

    boolean fcmOn(Model.App app) {
        return app.config.optJSONObject("controlinfo").optInt("fcmstate") == 1;
    }

    static String minorTip() {
        return "根据国家防沉迷规定，未成年人当前时段无法进入游戏，请注意休息。";
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static boolean validPassword(String password) {
        return password != null && password.length() >= 4 && password.length() <= 16;
    }

    /**
     * 姓名 2-20 字；18 位身份证号，出生日期有效，校验位正确
     */
    static String checkRealName(String name, String idCard) {
        if (name.length() < 2 || name.length() > 20) {
            return "请输入真实姓名";
        }
        if (!idCard.matches("\\d{17}[\\dX]") || birthDate(idCard) == null) {
            return "身份证号码不正确";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != idCard.charAt(17)) {
            return "身份证号码不正确";
        }
        return null;
    }

    static LocalDate birthDate(String idCard) {
        try {
            return LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return null;
        }
    }

    static boolean isMinor(String idCard) {
        LocalDate birth = birthDate(idCard);
        return birth != null && Period.between(birth, LocalDate.now()).getYears() < 18;
    }

    static JSONObject subJson(Model.SubAccount sub) throws Exception {
        return new JSONObject()
                .put("altid", String.valueOf(sub.altId))
                .put("cpuid", sub.cpUid)
                .put("nickname", sub.nickName)
                .put("status", sub.status)
                .put("apptoken", sub.appToken)
                .put("last_login_time", sub.lastLoginTime);
    }

    /**
     * UserInfo（gson 字段名），altlist 为该游戏下的小号
     */
    static JSONObject userJson(Model.Account account, Model.App app, boolean isNew) throws Exception {
        JSONArray alts = new JSONArray();
        for (Model.SubAccount sub : account.subAccounts) {
            if (sub.appId == app.appId) {
                alts.put(subJson(sub));
            }
        }
        return new JSONObject()
                .put("userid", String.valueOf(account.userId))
                .put("username", account.userName)
                .put("nickname", account.nickName)
                .put("token", account.token)
                .put("sex", 2)
                .put("phone", account.phone)
                .put("headurl", "")
                .put("coin", Double.parseDouble(Float.toString(account.coin)))
                .put("blackcoin", Double.parseDouble(Float.toString(account.blackCoin)))
                .put("vip", account.vip)
                .put("showvipicon", account.showVipIcon)
                .put("isreg", account.isRealNameVerified() ? 1 : 0)
                .put("name", account.realName)
                .put("idcard", account.idCard)
                .put("type", account.loginType)
                .put("userchannelid", account.userChannelId)
                .put("altlist", alts)
                .put("isnewuser", isNew ? 1 : 0)
                .put("young_mod", 0);
    }
}
