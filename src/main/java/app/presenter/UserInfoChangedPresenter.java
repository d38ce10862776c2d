/*
 * Forwards user-info-change broadcasts to the view. setupActions adds USER_INFO_CHANGED to the
 * actions the base presenter listens for. handleBroadcast calls onUserInfoChanged when an intent
 * with that action arrives, and ignores any other action after the base class has handled it.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.core.SDKActions;

import java.util.ArrayList;

/**
 * 用户信息变更
 */
public class UserInfoChangedPresenter extends BaseWorkerPresenter<UserInfoChangedPresenter.UserInfoChangedView> {
    public UserInfoChangedPresenter(UserInfoChangedView mView) {
        super(mView);
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        if (TextUtils.equals(intent.getAction(), SDKActions.USER_INFO_CHANGED)) {
            mView.onUserInfoChanged();
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add(SDKActions.USER_INFO_CHANGED);
    }

    public interface UserInfoChangedView {
        void onUserInfoChanged();
    }
}
