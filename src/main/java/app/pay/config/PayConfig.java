/*
 * Process-wide flags for which payment channels are offered, all enabled by default. A single
 * eagerly created instance is reached through INSTANCE or getInstance, and its setters change the
 * flags without synchronization.
 */
package app.pay.config;

/**
 * 描述：插件可用的支付渠道
 */
public class PayConfig {
    public static final PayConfig INSTANCE = new PayConfig();

    public boolean baiduPayEnabled = true;
    public boolean qqPayEnabled = true;
    public boolean unionPayEnabled = true;

    public static PayConfig getInstance() {
        return INSTANCE;
    }

    public void setBaiduPayEnabled(boolean baiduPayEnabled) {
        this.baiduPayEnabled = baiduPayEnabled;
    }

    public void setQqPayEnabled(boolean qqPayEnabled) {
        this.qqPayEnabled = qqPayEnabled;
    }

    public void setUnionPayEnabled(boolean unionPayEnabled) {
        this.unionPayEnabled = unionPayEnabled;
    }
}
