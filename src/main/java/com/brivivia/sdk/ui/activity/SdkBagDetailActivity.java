/*
 * Shows one gift pack passed in the intent and lets the user claim it or copy its code. bindGift
 * fills every view from the gift field and picks the action button's label and enabled state from
 * the gift's state, and the click handler reads the same field. When GiftPresenter returns a
 * claimed gift, showGift stores it, rebinds the screen, broadcasts the result and shows the code
 * in a GiftDialog.
 */
package com.brivivia.sdk.ui.activity;

import app.device.AppHelper;
import app.device.ResourceIds;
import app.presenter.GiftPresenter;
import app.ui.dialog.GiftDialog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.GiftInfo;
import com.brivivia.sdk.ui.widget.button.AlphaButton;

public class SdkBagDetailActivity extends BaseTitleActivity<GiftPresenter> implements GiftPresenter.GiftView {

    /**
     * The gift on screen: read from the intent key intent_key_gift, then replaced by the claimed
     * copy in showGift.
     */
    public GiftInfo gift;
    public ProgressDialog progressDialog;
    public TextView nameText;
    public TextView validityText;
    public TextView conditionText;
    public TextView descriptionText;
    public TextView contentText;
    public AlphaButton actionButton;

    @Override
    public GiftPresenter initPresenter() {
        return new GiftPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_gift_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The gift is read before super.onCreate, and the screen is filled after it, because
        // bindGift looks up views in the layout the base class applies.
        this.gift = getIntent().getParcelableExtra("intent_key_gift");
        super.onCreate(savedInstanceState);
        bindGift();
    }

    public final void bindGift() {
        // A missing intent extra gives null here, and the screen closes without drawing anything.
        if (this.gift == null) {
            finish();
            return;
        }
        setTitleText("礼包详情");
        this.nameText = (TextView) findViewById(ResourceIds.ViewIds.tv_gift_name);
        this.validityText = (TextView) findViewById(ResourceIds.ViewIds.tv_gift_validity);
        this.conditionText = (TextView) findViewById(ResourceIds.ViewIds.tv_gift_condition);
        this.descriptionText = (TextView) findViewById(ResourceIds.ViewIds.tv_gift_content);
        this.contentText = (TextView) findViewById(ResourceIds.ViewIds.tv_gift_method);
        this.actionButton = (AlphaButton) findViewById(ResourceIds.ViewIds.btn_gift_action);
        // The dialog cannot be dismissed by a tap or back press, so only showError or showGift
        // close it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("正在获取礼包码...");
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.nameText.setText(this.gift.getGiftName());
        // An empty expiry shows as long-term valid; an empty description shows as no condition and
        // also switches the text to the no-condition color.
        this.validityText.setText("有效期：" + (TextUtils.isEmpty(this.gift.getExpireTime()) ? "长期有效" : this.gift.getExpireTime()));
        String desc = this.gift.getDesc();
        this.conditionText.setText(TextUtils.isEmpty(desc) ? "无条件" : desc);
        this.conditionText.setTextColor(getResources().getColor(TextUtils.isEmpty(desc) ? ResourceIds.ColorIds.text_no_condition : ResourceIds.ColorIds.text_condition));
        // Gift content and usage method are parsed as HTML, so markup in them renders as
        // formatting.
        this.descriptionText.setText(Html.fromHtml("" + this.gift.getGiftContent()));
        this.contentText.setText(Html.fromHtml("" + this.gift.getMethod()));
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A claimed gift copies its code, and an available gift asks the presenter to
                // claim it by id; any other state does nothing, matching the disabled button set
                // below.
                if (SdkBagDetailActivity.this.gift != null) {
                    if (SdkBagDetailActivity.this.gift.getState() == GiftInfo.STATE_GOT) {
                        AppHelper.copyToClipboard(SdkBagDetailActivity.this.gift.getGiftCode());
                        ToastUtil.show("已复制");
                    } else if (SdkBagDetailActivity.this.gift.getState() == GiftInfo.STATE_AVAILABLE && SdkBagDetailActivity.this.mPresenter != null) {
                        SdkBagDetailActivity.this.mPresenter.fetchGift(SdkBagDetailActivity.this.gift.getId());
                    }
                }
            }
        });
        int state = this.gift.getState();
        // Three outcomes: available shows the claim label unselected, claimed shows copy-code
        // selected, and any other state shows sold out with the button disabled.
        if (state != GiftInfo.STATE_AVAILABLE) {
            if (state != GiftInfo.STATE_GOT) {
                this.actionButton.setText("已领完");
                this.actionButton.setEnabled(false);
                return;
            }
            this.actionButton.setText("复制礼包码");
            this.actionButton.setEnabled(true);
            this.actionButton.setSelected(true);
            return;
        }
        this.actionButton.setText("领取礼包");
        this.actionButton.setEnabled(true);
        this.actionButton.setSelected(false);
    }

    @Override
    public void showLoading() {
        this.progressDialog.show();
    }

    @Override
    public void showError() {
        this.progressDialog.dismiss();
    }

    @Override
    public void showGift(GiftInfo giftInfo) {
        this.progressDialog.dismiss();
        // A null result only dismisses the dialog. Otherwise the returned gift replaces the field,
        // so bindGift redraws the views and the button from its state, and the broadcast carries
        // it under the extra key giftInfo.
        if (giftInfo != null) {
            this.gift = giftInfo;
            bindGift();
            Intent intent = new Intent(SDKActions.GET_GIFTBAG_SUCCESS);
            intent.putExtra("giftInfo", giftInfo);
            BroadcastUtil.sendBroadcast(intent);
            new GiftDialog(this, giftInfo.getGiftCode(), giftInfo.getMethod()).show();
        }
    }
}
