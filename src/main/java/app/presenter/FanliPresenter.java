/*
 * Loads a text string through AsyncLoader: the request runs in the data source's load and the
 * callback hands its text to the view.
 */
package app.presenter;

import com.brivivia.framework.base.BaseWorkerPresenter;

import app.api.request.FanliRequest;
import app.nav.AsyncLoader;

public class FanliPresenter extends BaseWorkerPresenter<FanliPresenter.FanliView> {

    public FanliPresenter(FanliView view) {
        super(view);
    }

    public void fetchFanliText() {
        AsyncLoader.execute(new AsyncLoader.DataSource<FanliRequest>() {
            @Override
            public FanliRequest load() {
                return new FanliRequest().requestFanli();
            }
        }, new AsyncLoader.ResultCallback<FanliRequest>() {
            @Override
            public void onResult(FanliRequest result) {
                // A null or failed result is dropped without any callback to the view.
                if (result != null && result.isSuccess()) {
                    mView.onFanliTextLoaded(result.getFanliText());
                }
            }
        });
    }

    public interface FanliView {
        void onFanliTextLoaded(String text);
    }
}
