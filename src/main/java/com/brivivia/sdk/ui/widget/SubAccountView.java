/*
 * A panel that lists sub-accounts and lets the user add one or pick one to continue with.
 * onFinishInflate does all the setup: it inflates the layout, routes the intro link and add button
 * to onClick, and binds the adapter. appendSubAccounts fills the list and shows or hides the intro
 * parts based on the config. Tapping an eligible entry calls loadSubAccounts, which shows a
 * blocking progress dialog and requests that account through AsyncLoader. On success the result
 * goes to onSubAccountChosen, which records it in the session, notifies and broadcasts the choice,
 * then finishes the current activities. On failure the dialog is dismissed and any server message
 * is toasted.
 */
package com.brivivia.sdk.ui.widget;

import app.device.ResourceIds;
import app.nav.AsyncLoader;
import app.user.UserSession;
import app.config.ConfigHolder;
import app.core.TaskRunner;
import app.api.request.SubAccountRequest;
import app.sdk.core.ui.adapter.SubAccountAdapter;
import app.sdk.core.ui.dialog.AddSubAccountDialog;
import app.ui.dialog.ConfirmDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.framework.helper.ActivityHolder;
import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.AltIntroInfo;
import com.brivivia.sdk.common.entity.SubAccountInfo;
import com.brivivia.sdk.ui.activity.ChooseSubAccountActivity;

import java.util.List;

public class SubAccountView extends LinearLayout implements View.OnClickListener {

    /**
     * Taken from ActivityHolder during inflation rather than from getContext. It backs the layout
     * manager and every dialog this view opens.
     */
    public Activity activity;
    public TextView introButton;
    public RecyclerView recyclerView;
    /**
     * Cannot be cancelled by back or an outside touch, so it stays up until hideLoading or
     * onSubAccountChosen dismisses it.
     */
    public ProgressDialog loadingDialog;
    public View addButton;
    public SubAccountAdapter adapter;
    public TextView introTextView;

    public SubAccountView(Context context) {
        super(context);
    }

    public SubAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The constructors do no setup, so the view works only when inflated from XML; otherwise every
     * field stays null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), ResourceIds.LayoutIds.subAccountView, this);
        activity = ActivityHolder.getInstance().getCurrentActivity();
        addButton = findViewById(ResourceIds.ViewIds.addSubAccount);
        recyclerView = (RecyclerView) findViewById(ResourceIds.ViewIds.subAccountList);
        introButton = (TextView) findViewById(ResourceIds.ViewIds.altIntroLink);
        introTextView = (TextView) findViewById(ResourceIds.ViewIds.altNoteText);

        introButton.setOnClickListener(SubAccountView.this);
        addButton.setOnClickListener(SubAccountView.this);

        // setFlags replaces the whole flag set with underline only, which is why anti-aliasing is
        // re-enabled on the next line.
        introButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        introButton.getPaint().setAntiAlias(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SubAccountAdapter();
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SubAccountInfo>() {
            @Override
            public void onItemClicked(int position, SubAccountInfo subAccount) {
                // Only entries with status 1 and a non-empty altId trigger a request; taps on any
                // other entry are ignored.
                if (subAccount.getStatus() == 1 && !TextUtils.isEmpty(subAccount.getAltId())) {
                    loadSubAccounts(subAccount.getAltId());
                }
            }
        });

        recyclerView.setAdapter(adapter);

        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("数据加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }

    /**
     * A null or empty list returns early, so the intro link and note keep their previous
     * visibility too.
     */
    public void appendSubAccounts(List<SubAccountInfo> subAccounts) {
        if (subAccounts == null || subAccounts.size() == 0) {
            return;
        }
        adapter.addDatas(subAccounts);

        AltIntroInfo info = ConfigHolder.getInstance().getAltIntroInfo();
        introButton.setVisibility(info == null || TextUtils.isEmpty(info.getBrief()) ? View.GONE : View.VISIBLE);
        introTextView.setVisibility(info == null || TextUtils.isEmpty(info.getNote()) ? View.GONE : View.VISIBLE);
        // The note is visible only when info is non-null, so info.getNote() cannot dereference
        // null here.
        if (introTextView.getVisibility() == VISIBLE) {
            introTextView.setText(info.getNote());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == introButton) {
            AltIntroInfo info = ConfigHolder.getInstance().getAltIntroInfo();
            if (info == null || TextUtils.isEmpty(info.getBrief())) {
                return;
            }
            ConfirmDialog dialog = new ConfirmDialog(activity, info.getBrief());
            dialog.setContentColor(getResources().getColor(ResourceIds.ColorIds.dialogContent));
            dialog.setTitleText("小号介绍");
            dialog.setRightButtonText("确定");
            dialog.setMessageGravity(Gravity.LEFT);
            dialog.show();
        } else if (v == addButton) {
            AltIntroInfo info = ConfigHolder.getInstance().getAltIntroInfo();
            // With no config there is no limit. With an upper limit of 3 and 3 listed items, a
            // toast is shown and no dialog opens.
            if (info != null && adapter.getItemCount() >= info.getUpperLimit()) {
                ToastUtil.show("小号数量已达上限");
                return;
            }
            AddSubAccountDialog addSubAccountDialog = new AddSubAccountDialog(activity, new AddSubAccountDialog.OnAddListener() {
                @Override
                public void onAdd(SubAccountInfo subAccountInfo) {
                    // The new account goes into the session list when one exists, and into the
                    // adapter either way, followed by a full refresh.
                    List<SubAccountInfo> subAccountInfoList = UserSession.getInstance().getSubAccounts();
                    if (subAccountInfoList != null) {
                        subAccountInfoList.add(subAccountInfo);
                    }

                    adapter.addData(subAccountInfo);
                    adapter.notifyDataSetChanged();
                }
            });
            addSubAccountDialog.show();
        }
    }

    /**
     * The session is updated before the listeners are notified, and activities are finished last.
     * vipAlt is true whenever the chooser activity is not the current one.
     */
    public void onSubAccountChosen(SubAccountInfo subAccountInfo) {
        loadingDialog.dismiss();
        if (UserSession.isLoggedIn()) {
            UserSession.setCurrentSubAccount(subAccountInfo);
        }
        boolean vipAlt = !(ActivityHolder.getInstance().getCurrentActivity() instanceof ChooseSubAccountActivity);
        TaskRunner.notifySubAccountChosen(subAccountInfo.getCpUid(), subAccountInfo.getAppToken(), vipAlt);
        BroadcastUtil.sendBroadcast(new Intent(SDKActions.CHOOSE_SUBACCOUNT_SUCCESS));
        ActivityHolder.getInstance().finishCurrAllActivities();
    }

    /**
     * The progress dialog stays up until the result arrives. A null result dismisses it without a
     * toast, and a failed result toasts the server message, where appending "" turns a null
     * message into the text "null".
     */
    public void loadSubAccounts(String altId) {
        showLoading();

        AsyncLoader.execute(new AsyncLoader.DataSource<SubAccountRequest>() {
            @Override
            public SubAccountRequest load() {
                return new SubAccountRequest().requestSubAccount(altId);
            }
        }, new AsyncLoader.ResultCallback<SubAccountRequest>() {
            @Override
            public void onResult(SubAccountRequest data) {
                if (data == null || !data.isSuccess()) {
                    if (data != null) {
                        ToastUtil.show(data.getMessage() + "");
                    }
                    hideLoading();
                    return;
                }

                onSubAccountChosen(data.getSubAccount());
            }
        });
    }

    /**
     * Pairs with hideLoading; both act on the single non-cancelable dialog created in
     * onFinishInflate.
     */
    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }
}
