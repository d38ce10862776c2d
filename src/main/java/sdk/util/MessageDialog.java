/*
 * Builder that collects a message and a theme style, then creates, without showing, an AlertDialog
 * with one OK button.
 */
package sdk.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 插件提示框
 */
public class MessageDialog {
    public Context context;
    public String message;
    public int style;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    public AlertDialog build() {
        // A null button listener means the OK button just closes the dialog; a style of 0 uses the
        // context's default dialog theme.
        return new AlertDialog.Builder(context, style)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
    }
}
