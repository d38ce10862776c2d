/*
 * Dialog that asks for a sub-account name and hands a new SubAccountInfo to the listener. onCreate
 * sets the layout and routes the cancel and confirm views to onClick. Confirm trims the input. An
 * empty name gets a toast and the dialog stays open; otherwise the dialog closes and builds the
 * entry from a JSON object holding only the nickname.
 */
package app.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.entity.SubAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加小号弹框：输入小号名称
 */
public class AddSubAccountDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be non-null, because confirm calls it without a check.
     */
    public OnAddListener onAddListener;
    public EditText nameInput;
    public View cancelButton;
    public View confirmButton;

    public AddSubAccountDialog(Activity activity, OnAddListener onAddListener) {
        super(activity);
        this.onAddListener = onAddListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_add_sub_account);
        nameInput = (EditText) findViewById(ViewIds.et_sub_account_name);
        cancelButton = findViewById(ViewIds.btn_left);
        confirmButton = findViewById(ViewIds.btn_right);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == confirmButton) {
            String name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请输入小号名称");
                return;
            }
            dismiss();
            try {
                JSONObject json = new JSONObject();
                json.put("nickname", name);
                // The name passes through SubAccountInfo.parseJson as {"nickname": name}, so every
                // other field is whatever that parser sets when it is absent.
                onAddListener.onAdd(SubAccountInfo.parseJson(json.toString()));
            } catch (JSONException e) {
                // On a JSON error the dialog is already closed and the listener is not called.
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加小号监听
     */
    public interface OnAddListener {
        void onAdd(SubAccountInfo subAccountInfo);
    }
}
