/*
 * Dialog that shows a gift code and its usage text. onCreate binds the code and usage text passed
 * to the constructor. The copy button puts the code on the clipboard, shows a toast and closes the
 * dialog; the close button only closes it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.device.AppHelper;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.utils.ToastUtil;

/**
 * 礼包码弹框：显示礼包码和使用方法，可复制礼包码
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

    // 礼包码
    public String code;
    // 使用方法
    public String method;

    public TextView codeText;
    public TextView methodText;
    public View copyButton;
    public View closeButton;

    public GiftDialog(Activity activity, String code, String method) {
        super(activity);
        this.code = code;
        this.method = method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_gift);
        codeText = (TextView) findViewById(ViewIds.tv_gift_code);
        methodText = (TextView) findViewById(ViewIds.tv_gift_method);
        copyButton = findViewById(ViewIds.btn_copy);
        closeButton = findViewById(ViewIds.btn_close);

        codeText.setText(code);
        // The usage text is rendered as HTML; when it is null or empty, the view keeps whatever
        // the layout sets.
        if (!TextUtils.isEmpty(method)) {
            methodText.setText(Html.fromHtml(method));
        }
        copyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == copyButton) {
            // Copies the code stored in the field rather than the view's text.
            AppHelper.copyToClipboard(code);
            ToastUtil.show("已复制");
            dismiss();
        } else if (v == closeButton) {
            dismiss();
        }
    }
}
