/*
 * Shows a pushed message from the intent as a dialog, or hands update messages to UpdateActivity.
 * For type 1, type 2 and all other types, AppDataManager keeps the last message ID acknowledged
 * through the button. onCreate skips a message whose ID matches that stored ID unless its show
 * type is 2. A forced message blocks back presses and outside touches, and its only button ends
 * the process. Otherwise the button closes the dialog and records the ID.
 */
package com.brivivia.sdk.ui.activity;

import app.device.AppDataManager;
import app.device.AppHelper;
import app.device.ResourceIds;
import app.presenter.RealNamePresenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivivia.sdk.common.base.BaseDialogActivity;
import com.brivivia.sdk.common.entity.PushInfo;

/**
 * 更新、通知页面
 */

public class MessageActivity extends BaseDialogActivity {

    public PushInfo pushInfo;
    public TextView contentText;

    @Override
    public View createContentView() {
        return View.inflate(this, ResourceIds.LayoutIds.activity_message, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //请求参数
        if (getIntent() != null) {
            pushInfo = getIntent().getParcelableExtra("pushinfo");
        }
        // super.onCreate is still called before finishing, as Android requires of every onCreate.
        if (pushInfo == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        //按钮处理
        bindButtons(pushInfo);
        super.onCreate(savedInstanceState);

        //判断更新
        final int msgType = pushInfo.getMsgType();
        final int msgId = pushInfo.getMsgId();
        final int showType = pushInfo.getShowType();
        // Type 3 is passed unchanged to UpdateActivity, and this dialog closes without showing
        // anything.
        if (msgType == 3) {
            Intent intent = new Intent(context, UpdateActivity.class);
            intent.putExtra("pushinfo", pushInfo);
            context.startActivity(intent);
            finish();
            return;
        }
        //判断是否已显示过
        boolean isShown = false;
        // Show type 2 always displays. Otherwise the stored ID for the message's type is compared:
        // a notice (type 2) with ID 7 is skipped when the last acknowledged notice ID is 7. That
        // ID is stored only from a button press set up in bindButtons.
        if (showType != 2) {
            int lastShownMsgId = 0;
            if (msgType == 1) {
                lastShownMsgId = AppDataManager.getInstance().getLastUpdateMsgId();
            } else if (msgType == 2) {
                lastShownMsgId = AppDataManager.getInstance().getLastNoticeMsgId();
            } else {
                lastShownMsgId = AppDataManager.getInstance().getLastOtherMsgId();
            }
            isShown = (lastShownMsgId == msgId);
        }
        if (isShown) {
            finish();
            return;
        }

        contentText = (TextView) findViewById(ResourceIds.ViewIds.tv_content);

        // 为了文字能滚动
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        contentText.setText(Html.fromHtml(pushInfo.getContent()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed for forced messages, so the dialog cannot be closed except through its
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK && pushInfo.getIsForce() == 1) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void bindButtons(final PushInfo pushInfo) {
        final int msgType = pushInfo.getMsgType();
        final int msgId = pushInfo.getMsgId();
        final String title = pushInfo.getTitle();
        final String content = pushInfo.getContent();
        final int isForce = pushInfo.getIsForce();
        // Forced: the click saves the ID, finishes this screen, calls finishPausedActivities, then
        // kills the process.
        if (isForce == 1) {
            setFinishOnTouchOutside(false);
            setPrimaryButton("退出游戏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(MessageActivity.this, msgType, msgId);
                    finish();
                    AppHelper.finishPausedActivities();
                    Process.killProcess(Process.myPid());
                }
            });
        } else {
            setPrimaryButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the dialog is finished before the ID is stored; both happen in the same
                    // click.
                    finish();
                    handleAction(MessageActivity.this, msgType, msgId);
                }
            });
        }
    }

    public static void handleAction(MessageActivity activity, int msgType, int msgId) {
        activity.applyPushAction(msgType, msgId);
    }

    /**
     * Writes to the same per-type slot that onCreate reads: 1 is update, 2 is notice, any other
     * value is other.
     */
    public final void applyPushAction(int type, int msgId) {
        if (type == 1) {
            AppDataManager.getInstance().setLastUpdateMsgId(msgId);
        } else if (type == 2) {
            AppDataManager.getInstance().setLastNoticeMsgId(msgId);
        } else {
            AppDataManager.getInstance().setLastOtherMsgId(msgId);
        }
    }

    @Override
    public RealNamePresenter initPresenter() {
        // No presenter backs this screen.
        return null;
    }

}
