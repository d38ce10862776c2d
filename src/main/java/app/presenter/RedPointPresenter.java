/*
 * Fetches red-dot badge markers for a set of module ids, hands them to the view, and forwards
 * logout broadcasts. loadRedPoints copies the three last-read times from AppDataManager into
 * fields and posts background message 16. The background handler sends the request with those
 * values, stores the list in redPoints and posts UI message 32, which passes the stored list to
 * showRedPoints.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.request.RedPointRequest;
import app.device.AppDataManager;
import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.RedPointInfo;

import java.util.ArrayList;
import java.util.List;

public class RedPointPresenter extends BaseWorkerPresenter<RedPointPresenter.RedPointView>{

    /**
     * These fields hold the inputs taken by the latest loadRedPoints call, so the background
     * request uses the read times captured at that call.
     */
    public String modIds;
    public String sysMsgReadTime;
    public String messageReadTime;
    public String rebateReadTime;
    /**
     * Written on the background side and read by UI message 32. It keeps the last successful
     * result, and a failed request leaves both it and the view unchanged.
     */
    public List<RedPointInfo> redPoints;

    public RedPointPresenter(RedPointView redPointView) {
        super(redPointView);
    }

    public void loadRedPoints(String modIds) {
        this.modIds = modIds;
        this.sysMsgReadTime = String.valueOf(AppDataManager.getInstance().getSysMsgReadTime());
        this.messageReadTime = String.valueOf(AppDataManager.getInstance().getMessageReadTime());
        this.rebateReadTime = AppDataManager.getInstance().getRebateReadTime();
        sendEmptyBackgroundMessage(16);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 16: {
                RedPointRequest request = new RedPointRequest().requestRedPoints(modIds, sysMsgReadTime, messageReadTime, rebateReadTime);
                if (request.isSuccess()) {
                    redPoints = request.getRedPoints();
                    sendEmptyUiMessage(32);
                }
            }
            break;
        }
    }


    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 32: {
                mView.showRedPoints(redPoints);
            }
            break;
        }
    }


    /**
     * Only logout is acted on here, and only when a view is attached.
     */
    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        /** 退出登录*/
        if (TextUtils.equals(action, SDKActions.LOGOUT_SUCCESS)) {
            if (mView != null) {
                mView.onLoggedOut();
            }
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add(SDKActions.LOGOUT_SUCCESS);
    }


    public interface RedPointView{
        void showRedPoints(List<RedPointInfo> redPoints);

        /** 退出登录*/
        void onLoggedOut();
    }

}
