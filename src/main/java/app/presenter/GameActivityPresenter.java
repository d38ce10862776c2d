/*
 * A list presenter for GameActivityInfo rows: it supplies only the item class and command 814, and
 * leaves paging and loading to ListPresenter.
 */
package app.presenter;

import app.list.ListPresenter;

import com.brivivia.sdk.common.entity.GameActivityInfo;

public class GameActivityPresenter extends ListPresenter<GameActivityPresenter.GameActivityView, GameActivityInfo> {

    public GameActivityPresenter(GameActivityView v) {
        super(v);
    }

    public interface GameActivityView extends ListView<GameActivityInfo> {

    }

    @Override
    public Class getDataClass() {
        return GameActivityInfo.class;
    }


    @Override
    public int getCmd() {
        return 814;
    }
}
