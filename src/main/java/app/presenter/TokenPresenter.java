package app.presenter;

import com.brivivia.framework.base.BaseWorkerPresenter;

import app.api.request.FanliRequest;
import app.nav.AsyncLoader;

public class TokenPresenter extends BaseWorkerPresenter<TokenPresenter.ITokenView> {

    public TokenPresenter(ITokenView iUiView) {
        super(iUiView);
    }

    public void fetchToken() {
        AsyncLoader.execute(new AsyncLoader.DataSource<FanliRequest>() {
            @Override
            public FanliRequest load() {
                FanliRequest request = new FanliRequest().requestFanli();
                return request;
            }
        }, new AsyncLoader.ResultCallback<FanliRequest>() {
            @Override
            public void onResult(FanliRequest result) {
                if (result != null && result.isSuccess()) {
                    mView.onTokenLoaded(result.getFanliText());
                }
            }
        });
    }

    public interface ITokenView {
        void onTokenLoaded(String token);
    }
}
