// 游戏平台服务器的替身（stand-in for the game platform's server），仅供测试与示例使用
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器内存中的数据：游戏、账号、小号
 */
public final class Model {

    private Model() {
    }

    /**
     * 游戏（appid + appkey），以及它的配置和列表
     */
    public static final class App {
        public final long appId;
        public final String appKey;
        public String appName;
        // cmd 802 返回的配置
        public final JSONObject config;
        // cmd 208：支付方式及平台币开关
        public final JSONArray payTypes = new JSONArray();
        public int coinState = 1;
        // cmd 812 返利说明
        public String fanliText;
        // cmd 813 区服，cmd 814 活动
        public final List<JSONObject> servers = new ArrayList<>();
        public final List<JSONObject> activities = new ArrayList<>();

        App(long appId, String appKey, String appName, JSONObject config) {
            this.appId = appId;
            this.appKey = appKey;
            this.appName = appName;
            this.config = config;
        }
    }

    /**
     * 平台账号
     */
    public static final class Account {
        public final long userId;
        public final String userName;
        public String password;
        public String phone = "";
        public String nickName;
        public String token = "";
        public long tokenExpireAt;
        // 实名信息
        public String realName = "";
        public String idCard = "";
        // 平台币（元）、游戏币
        public float coin;
        public float blackCoin;
        public int vip;
        // 是否显示VIP入口，0 = 不显示
        public int showVipIcon = 1;
        // 0 = 账号注册，1 = 手机号注册
        public int loginType;
        public String userChannelId;
        public final List<SubAccount> subAccounts = new ArrayList<>();

        Account(long userId, String userName, String password) {
            this.userId = userId;
            this.userName = userName;
            this.password = password;
            this.nickName = userName;
        }

        public boolean isRealNameVerified() {
            return idCard.length() > 0;
        }
    }

    /**
     * 小号（账号在某个游戏下的角色账号）
     */
    public static final class SubAccount {
        public final long altId;
        public final long appId;
        public final String cpUid;
        public String nickName;
        public int status = 1;
        public String appToken = "";
        // 秒
        public long lastLoginTime;

        SubAccount(long altId, long appId, String cpUid, String nickName) {
            this.altId = altId;
            this.appId = appId;
            this.cpUid = cpUid;
            this.nickName = nickName;
        }
    }
}
