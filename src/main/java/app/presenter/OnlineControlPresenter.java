/*
 * Polls the server for the current user's online-control settings and opens the control screen
 * when the reply asks for it. schedulePolling posts background message 512 after a delay. The
 * background handler queries the user and forwards the PushConfig as UI message 256, whose handler
 * may start OnlineControlActivity and then schedules the next poll from the reply. The polling
 * flag is set when a cycle starts and cleared when a reply is missing or turns polling off, so
 * schedulePolling posts nothing while it is true.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import app.api.request.UserQueryRequest;
import app.push.PushConfig;
import com.brivivia.framework.base.BaseWorkerPresenter;
import com.brivivia.sdk.ui.activity.IdentityCollectNewActivity;
import com.brivivia.sdk.ui.activity.OfflineForceActivity;
import com.brivivia.sdk.ui.activity.OnlineControlActivity;

import app.core.AppContextHolder;
import app.user.UserSession;

public class OnlineControlPresenter extends BaseWorkerPresenter {

    /**
     * The single shared instance, created lazily by getInstance from the held context.
     */
    public static OnlineControlPresenter sInstance;
    public boolean polling;

    public OnlineControlPresenter(Context context) {
        super(context);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized OnlineControlPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new OnlineControlPresenter(AppContextHolder.getContext());
        }
        return sInstance;
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 512: {
                String userName = UserSession.getUserName();
                UserQueryRequest request = new UserQueryRequest().queryUser(userName);
                // On failure the query is retried after 300000 ms while polling stays true, so
                // schedulePolling cannot start a second cycle in the meantime.
                if (request != null && request.isSuccess()) {
                    PushConfig pushInfo = request.getFcmInfo();
                    Message message = obtainUiMessage();
                    message.what = 256;
                    message.obj = pushInfo;
                    message.sendToTarget();
                } else {
                    // 请求失败时, 暂停请求5分钟
                    sendEmptyBackgroundMessageDelayed(512, 300000);
                }
            }
            break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 256: {
                // A missing or wrong-type payload ends the cycle without scheduling another poll.
                if (msg.obj == null || !(msg.obj instanceof PushConfig)) {
                    polling = false;
                    break;
                }
                // The popup opens only when the type is positive and none of the three SDK screens
                // is already showing, so a poll never stacks a second one.
                PushConfig pushInfo = (PushConfig) msg.obj;
                // 是否需要启动具体弹窗
                if (pushInfo.getType() > 0 && !OnlineControlActivity.isShowing
                        && !OfflineForceActivity.isShowing && !IdentityCollectNewActivity.isShowing) {
                    // 需要弹窗
                    Context context = AppContextHolder.getContext();
                    Intent intent = new Intent(context, OnlineControlActivity.class);
                    intent.putExtra("key_fcminfo", pushInfo);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the launch goes through a held
                    // Context rather than through an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Polling continues only when the state is 1 and the interval is positive. The
                // interval is in seconds: 30 becomes a 30000 ms delay before the next message 512.
                if (pushInfo.getState() == 1 && pushInfo.getInterval() > 0) {
                    // 更新轮询状态
                    polling = true;
                    // 不需要马上重新连接轮询
                    sendEmptyBackgroundMessageDelayed(512, pushInfo.getInterval() * 1000);
                } else {
                    // 如果设置为不可轮询, 则相当于停止轮询
                    polling = false;
                }
            }
            break;
        }
    }

    /**
     * Starts a poll cycle after interval seconds unless polling is already true. It is
     * synchronized so that two callers cannot both see false and post twice.
     */
    public synchronized void schedulePolling(int interval) {
        if (!polling) {
            polling = true;
            sendEmptyBackgroundMessageDelayed(512, interval * 1000);
        }
    }
}
