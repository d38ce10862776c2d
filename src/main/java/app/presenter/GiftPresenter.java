/*
 * Fetches one gift by id and shows either the gift or an error on the view. fetchGift shows
 * loading at once. AsyncLoader then runs the request in load() and passes it to onResult.
 */
package app.presenter;

import app.api.request.GiftRequest;
import app.device.AppHelper;
import app.nav.AsyncLoader;
import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.entity.GiftInfo;

public class GiftPresenter extends BaseWorkerPresenter<GiftPresenter.GiftView>{

    public GiftPresenter(GiftView giftView) {
        super(giftView);
    }


  public void fetchGift(final String id) {
    mView.showLoading();
    AsyncLoader.execute(
        new AsyncLoader.DataSource<GiftRequest>() {
          @Override
          public GiftRequest load() {
            // 耗时操作
            return new GiftRequest().requestGift(id);
          }
        },
        new AsyncLoader.ResultCallback<GiftRequest>() {
          @Override
          public void onResult(GiftRequest result) {
            // A result for a view that is no longer alive is dropped. Neither showGift nor
            // showError runs, so the loading state is left as it is.
            if (AppHelper.isAlive(mView)) {
              if (result.isSuccess()) {
                // 更新 UI
                mView.showGift(result.getGift());
              } else {
                showToast(result.getMessage());
                mView.showError();
              }
            }
          }
        });
  }


  public interface GiftView{
    void showLoading();

    void showGift(GiftInfo gift);

    void showError();
  }
}
