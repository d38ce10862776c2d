/*
 * Refreshes the login state through AsyncLoader and tells the view when the refresh succeeded.
 * checkAccount is the only entry point: AsyncLoader runs load() and hands its return value to
 * onResult, which reports back to the view.
 */
package app.presenter;

import app.api.request.LoginStateRequest;
import app.device.AppHelper;
import app.nav.AsyncLoader;
import com.brivivia.framework.base.BaseWorkerPresenter;

public class AccountCheckPresenter extends BaseWorkerPresenter<AccountCheckPresenter.AccountCheckView> {

    public AccountCheckPresenter(AccountCheckView mView) {
        super(mView);
    }

    public void checkAccount() {
        AsyncLoader.execute(
                new AsyncLoader.DataSource<LoginStateRequest>() {
                    @Override
                    public LoginStateRequest load() {
                        // 耗时操作
                        return new LoginStateRequest().refresh();
                    }
                },
                new AsyncLoader.ResultCallback<LoginStateRequest>() {
                    @Override
                    public void onResult(LoginStateRequest result) {
                        // All three checks must pass. A null result, a failed refresh or a view
                        // that is no longer alive ends the check silently, with no callback to the
                        // view.
                        if (result != null
                                && result.isSuccess()
                                && AppHelper.isAlive(mView)) {
                            // 更新 UI
                            mView.onAccountChecked();
                        }
                    }
                });
    }

    public interface AccountCheckView{
        void onAccountChecked();
    }
}
