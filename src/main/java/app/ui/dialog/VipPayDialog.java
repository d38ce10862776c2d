/*
 * Dialog for buying a VIP option. The constructor inflates the layout, shows the option's title
 * and price, and hides whichever of Alipay or WeChat Pay is not enabled. Tapping a pay method
 * builds a PayInfo for the option and passes it to PayStateHolder.startPay in VIP mode. That opens
 * the order page, which reports its result to the activity.
 */
package app.ui.dialog;

import app.device.DeviceUtil;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;
import app.pay.config.PayStateHolder;
import app.pay.config.PayTypes;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivivia.sdk.api.PayInfo;
import com.brivivia.sdk.common.entity.VipOptionInfo;

/**
 * 开通VIP：选择支付宝或微信支付，结果以 requestCode 16 返回所在页面
 */
public class VipPayDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public VipOptionInfo option;

    public View alipayLayout;
    public View wechatLayout;
    public View closeButton;

    public VipPayDialog(Activity activity, VipOptionInfo option) {
        super(activity);
        this.activity = activity;
        this.option = option;
        // Set up in the constructor rather than onCreate, so the no-title feature is still
        // requested before this setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_vip_pay);
        ((TextView) findViewById(ViewIds.tv_vip_pay_title)).setText(option.getTitle());
        ((TextView) findViewById(ViewIds.tv_vip_pay_price)).setText("¥" + option.getPrice());
        alipayLayout = findViewById(ViewIds.layout_vip_pay_alipay);
        wechatLayout = findViewById(ViewIds.layout_vip_pay_wechat);
        closeButton = findViewById(ViewIds.btn_vip_pay_close);
        alipayLayout.setVisibility(PayTypes.isAlipayEnabled() ? View.VISIBLE : View.GONE);
        wechatLayout.setVisibility(PayTypes.isWechatPayEnabled() ? View.VISIBLE : View.GONE);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == alipayLayout || v == wechatLayout) {
            PayInfo payInfo = new PayInfo();
            // 单位是分
            payInfo.setMoney(DeviceUtil.yuanToFen(option.getPrice()));
            payInfo.setProductName(option.getTitle());
            // VIP等级作为商品id
            payInfo.setGoodsId(String.valueOf(option.getVipLevel()));
            // 下单模式 3：开通VIP
            PayStateHolder.startPay(activity, v == wechatLayout ? 33 : 32, 3, payInfo);
        }
    }
}
