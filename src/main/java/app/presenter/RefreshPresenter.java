/*
 * Refreshes the login state in the background while the view shows a loading indicator. refresh
 * shows loading and posts background message 17. That handler runs the refresh, ignores its
 * outcome, and posts UI message 1 to hide the loading.
 */
package app.presenter;

import android.app.Activity;
import android.os.Message;

import app.api.request.LoginStateRequest;
import app.device.AppHelper;
import com.brivivia.framework.base.BaseWorkerPresenter;

public class RefreshPresenter extends BaseWorkerPresenter<RefreshPresenter.RefreshView> {

    public RefreshPresenter(RefreshView mView) {
        super(mView);
    }

    public void refresh() {
        mView.showLoading();
        sendEmptyBackgroundMessage(17);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case 17:{
                new LoginStateRequest().refresh();
                sendEmptyUiMessage(1);
            }
            break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:{
                // When the view is an Activity that is no longer alive, hideLoading is skipped.
                // Views that are not Activities bypass this check.
                if(null != mView && mView instanceof Activity && !AppHelper.isAlive((Activity) mView)){
                    return;
                }
                mView.hideLoading();
            }
            break;
        }
    }

    public interface RefreshView{
        void showLoading();
        void hideLoading();
    }
}
