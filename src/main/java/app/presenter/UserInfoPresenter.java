/*
 * Relays USER_INFO_CHANGED broadcasts to an IUserInfoView. The action is added in setupActions
 * after the base class's own actions. handleBroadcast first lets the base class process the
 * intent, then calls onUserInfoChanged only when the action matches exactly.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.core.SDKActions;

import java.util.ArrayList;

public class UserInfoPresenter extends BaseWorkerPresenter<UserInfoPresenter.IUserInfoView> {
    public UserInfoPresenter(IUserInfoView view) {
        super(view);
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, SDKActions.USER_INFO_CHANGED)) {
            // 用户信息发生改变
            mView.onUserInfoChanged();
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        // 用户信息发生变化
        actions.add(SDKActions.USER_INFO_CHANGED);
    }

    public interface IUserInfoView {
        void onUserInfoChanged();
    }
}
