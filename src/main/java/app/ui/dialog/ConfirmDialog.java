/*
 * Configurable confirm dialog. The setters only store the title, message, color, gravity and
 * button settings in fields. onCreate applies them once, when the dialog is first created, so
 * values changed afterwards do not reach an already built dialog. Each button click closes the
 * dialog first and then calls the matching listener, if one is set.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

/**
 * 通用确认弹框：标题（可选）、内容、左边取消按钮（可选）、右边确定按钮
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    public String title;
    public String message;
    /**
     * 0 means unset, and onCreate then keeps the layout's text color.
     */
    public int contentColor;
    public int contentGravity = Gravity.CENTER;

    /**
     * False by default, so a dialog given only a message shows just the right button.
     */
    public boolean leftVisible;
    public String leftText = "取消";
    public View.OnClickListener leftListener;
    public String rightText = "确定";
    public View.OnClickListener rightListener;

    public TextView titleText;
    public TextView contentText;
    public Button leftButton;
    public Button rightButton;
    public View buttonDivider;

    public ConfirmDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_confirm);
        titleText = (TextView) findViewById(ViewIds.dialog_title);
        contentText = (TextView) findViewById(ViewIds.contentText);
        leftButton = (Button) findViewById(ViewIds.btn_left);
        rightButton = (Button) findViewById(ViewIds.btn_right);
        buttonDivider = findViewById(ViewIds.button_divider);

        // 标题
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        // 内容
        contentText.setText(Html.fromHtml(message == null ? "" : message.replace("\n", "<br>")));
        contentText.setGravity(contentGravity);
        if (contentColor != 0) {
            contentText.setTextColor(contentColor);
        }

        // 按钮
        leftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        // The divider follows the left button, so a lone right button has no separator beside it.
        buttonDivider.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before either listener runs.
        dismiss();
        if (v == leftButton) {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
        } else if (v == rightButton) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
        }
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /**
     * @param color 内容文字颜色
     */
    public void setContentColor(int color) {
        this.contentColor = color;
    }

    /**
     * @param gravity 内容对齐方式
     */
    public void setMessageGravity(int gravity) {
        this.contentGravity = gravity;
    }

    /**
     * @param visible 是否显示左边取消按钮
     */
    public void setCancelButtonVisible(boolean visible) {
        this.leftVisible = visible;
    }

    // ============================ 左边（取消）按钮 ============================

    @Override
    public void setNegativeButton(String text, View.OnClickListener listener) {
        // Setting a negative button also makes the left button visible.
        this.leftVisible = true;
        this.leftText = text;
        this.leftListener = listener;
    }

    public void setLeftButtonText(String text) {
        // Keeps the current listener and, through setNegativeButton, also makes the left button
        // visible.
        setNegativeButton(text, leftListener);
    }

    // ============================ 右边（确定）按钮 ============================

    @Override
    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
    }

    public void setRightButtonText(String text) {
        // Keeps the current right listener and only changes the text.
        setPositiveButton(text, rightListener);
    }
}
