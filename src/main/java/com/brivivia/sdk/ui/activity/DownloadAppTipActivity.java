/*
 * Dialog-style screen that shows the tip text and an optional support QQ line from a
 * DownloadAppTipInfo passed in the intent, with one primary button. The info is read in onCreate
 * before the base class runs, and both createContentView and the button listener read it.
 */
package com.brivivia.sdk.ui.activity;

import app.device.AppHelper;
import app.device.DeviceUtil;
import app.device.ResourceIds;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivia.framework.base.BasePresenter;
import com.brivivia.sdk.common.base.BaseDialogActivity;
import com.brivivia.sdk.common.entity.DownloadAppTipInfo;

/**
 * 下载应用提示弹框
 */
public class DownloadAppTipActivity extends BaseDialogActivity {

    public DownloadAppTipInfo tipInfo;

    {
        // Instance initializer: the title is set during construction, before onCreate.
        setDialogTitle("提示");
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(this, ResourceIds.LayoutIds.dialog_download_tip, null);
        TextView tipsText = (TextView) view.findViewById(ResourceIds.ViewIds.tv_tips);
        TextView serviceQqText = (TextView) view.findViewById(ResourceIds.ViewIds.tv_service_qq);
        // The tip text is parsed as HTML, so its markup is rendered; an empty tip leaves the
        // layout's own text.
        if (!TextUtils.isEmpty(tipInfo.getTips())) {
            tipsText.setText(Html.fromHtml(tipInfo.getTips()));
        }
        if (!TextUtils.isEmpty(tipInfo.getServiceQq())) {
            serviceQqText.setVisibility(View.VISIBLE);
            serviceQqText.setText(String.format("客服QQ：%s", tipInfo.getServiceQq()));
        } else {
            serviceQqText.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent must carry this extra; without it tipInfo is null and the next line throws.
        tipInfo = getIntent().getParcelableExtra("INTENT_KEY_DATA_INFO");
        String buttonText = TextUtils.isEmpty(tipInfo.getDownloadBtnTxt()) ? "立即下载" : tipInfo.getDownloadBtnTxt();
        setPrimaryButton(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已安装则打开，否则去下载
                if (!TextUtils.isEmpty(tipInfo.getPackageName()) && DeviceUtil.isPackageInstalled(tipInfo.getPackageName())) {
                    AppHelper.launchApp(DownloadAppTipActivity.this, tipInfo.getPackageName());
                } else if (tipInfo.getAppInfo() != null) {
                    // Reached only when the package is unknown or not installed; if the info also
                    // has no app info, the tap does nothing.
                    AppHelper.openUrl(tipInfo.getAppInfo().getShortUrl());
                }
            }
        });
        // The base onCreate runs last, after tipInfo and the button are in place;
        // createContentView dereferences tipInfo, so it must not run before the assignment above.
        super.onCreate(savedInstanceState);
    }
}
