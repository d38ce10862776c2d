/*
 * A ProgressDialog subclass that only passes the context to its parent constructor.
 */
package app.pay.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 描述：任务执行中的加载框
 */
public class LoadingView extends ProgressDialog {

    public LoadingView(Context context) {
        super(context);
    }
}
