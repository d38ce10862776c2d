/*
 * Process-wide holder for server-sent configuration. One eagerly created instance keeps the latest
 * value of each piece as other code sets it, and getters return that value or null before any set.
 * The convenience getters at the end read controlInfo and fall back to 0 or an empty string while
 * it is null, so callers can ask before config arrives. Fields are plain, unsynchronized
 * references.
 */
package app.config;

import com.brivivia.sdk.common.entity.AltIntroInfo;
import com.brivivia.sdk.common.entity.BtgoAppInfo;
import com.brivivia.sdk.common.entity.ChlConfInfo;
import com.brivivia.sdk.common.entity.ControlInfo;
import com.brivivia.sdk.common.entity.OtherConfigInfo;
import com.brivivia.sdk.common.entity.RebateIntroInfo;
import com.brivivia.sdk.common.entity.ServiceInfo;

/**
 * 服务端配置（802）
 */
public class ConfigHolder {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ConfigHolder sInstance = new ConfigHolder();

    private ControlInfo controlInfo;
    private ServiceInfo serviceInfo;
    private OtherConfigInfo otherConfigInfo;
    private ChlConfInfo chlConfInfo;
    private AltIntroInfo altIntroInfo;
    private BtgoAppInfo btgoAppInfo;
    private RebateIntroInfo rebateIntroInfo;
    /**
     * Both int fields read 0 until they are set.
     */
    private int type;
    private int loginState;

    public static ConfigHolder getInstance() {
        return sInstance;
    }

    public ControlInfo getControlInfo() {
        return controlInfo;
    }

    /**
     * Setters overwrite without checks, and passing null puts the matching getter back to its
     * before-config state.
     */
    public void setControlInfo(ControlInfo controlInfo) {
        this.controlInfo = controlInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public OtherConfigInfo getOtherConfigInfo() {
        return otherConfigInfo;
    }

    public void setOtherConfigInfo(OtherConfigInfo otherConfigInfo) {
        this.otherConfigInfo = otherConfigInfo;
    }

    public ChlConfInfo getChannelConfig() {
        return chlConfInfo;
    }

    public void setChannelConfig(ChlConfInfo chlConfInfo) {
        this.chlConfInfo = chlConfInfo;
    }

    public AltIntroInfo getAltIntroInfo() {
        return altIntroInfo;
    }

    public void setAltIntroInfo(AltIntroInfo altIntroInfo) {
        this.altIntroInfo = altIntroInfo;
    }

    public BtgoAppInfo getBtgoAppInfo() {
        return btgoAppInfo;
    }

    public void setBtgoAppInfo(BtgoAppInfo btgoAppInfo) {
        this.btgoAppInfo = btgoAppInfo;
    }

    public RebateIntroInfo getRebateIntroInfo() {
        return rebateIntroInfo;
    }

    public void setRebateIntroInfo(RebateIntroInfo rebateIntroInfo) {
        this.rebateIntroInfo = rebateIntroInfo;
    }

    /**
     * 类型为2时不开放注册
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 登录状态，不为2时绑定手机页面关闭后重新登录
     */
    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    /**
     * 注册时是否要求实名，0不要求，1可选，2必须
     */
    public int getRealNameAuthReg() {
        // Example: before setControlInfo is called this returns 0, which by the comment above
        // means no real-name requirement at registration.
        return controlInfo == null ? 0 : controlInfo.getRealNameAuthReg();
    }

    /**
     * 登录后未实名是否弹出实名认证，0不弹出
     */
    public int getRealNameSwitch() {
        return controlInfo == null ? 0 : controlInfo.getRealNameAuthLoginAfter();
    }

    /**
     * 强制绑定手机号的提示
     */
    public String getBindPhoneTip() {
        // The empty-string fallback covers only a missing controlInfo; a null tip inside
        // controlInfo is returned as null.
        return controlInfo == null ? "" : controlInfo.getPhoneBindTip();
    }

    /**
     * 实名认证说明内容（html）
     */
    public String getHtml() {
        // Same null handling as getBindPhoneTip: an empty string only when controlInfo itself is
        // missing.
        return controlInfo == null ? "" : controlInfo.getRealNameAuthContent();
    }
}
