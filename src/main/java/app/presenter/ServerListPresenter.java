/*
 * A list presenter for ServerInfo rows: it names only the item class and command 813, and
 * ListPresenter does the loading.
 */
package app.presenter;

import app.list.ListPresenter;

import com.brivivia.sdk.common.entity.ServerInfo;

public class ServerListPresenter extends ListPresenter<ServerListPresenter.ServerListView, ServerInfo> {

    public ServerListPresenter(ServerListView v) {
        super(v);
    }

    public interface ServerListView extends ListView<ServerInfo> {

    }

    @Override
    public Class getDataClass() {
        return ServerInfo.class;
    }

    @Override
    public int getCmd() {
        return 813;
    }
}
