/*
 * Lists rebates that can be applied for, under a header holding an HTML intro and a strip of tips.
 * The presenter feeds pages into the list overrides, header content into showActions, and a chosen
 * rebate into showRebateInfo, which either opens the apply screen directly or first asks whether
 * to merge several rebates. When the first page shows, the first rebate's pay time is saved as
 * read if the rebate list activity is in front; otherwise it is parked in the static
 * pendingRebateId, which the tab container writes out when it becomes visible.
 */
package app.account.panel;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.adapter.RebateAdapter;
import app.config.ConfigHolder;
import app.device.AppDataManager;
import app.device.ResourceIds;
import app.list.ListFragment;
import app.nav.IntentRouter;
import app.presenter.RebateInfoPresenter;
import app.push.PageResult;
import app.ui.dialog.ConfirmDialog;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.framework.helper.ActivityHolder;
import com.brivivia.sdk.common.entity.RebateInfo;
import com.brivivia.sdk.common.entity.RebateIntroInfo;
import com.brivivia.sdk.ui.activity.RebateListActivity;
import com.brivivia.sdk.ui.widget.container.RebateTipsCollectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：返利申请列表界面
 */
public class RebateFragment extends ListFragment<RebateInfoPresenter, RebateInfo> implements RebateInfoPresenter.RebateInfoView {

    public RebateTipsCollectionView tipsView;
    public TextView introView;
    public View tipsContainer;

    /**
     * Static so that the tab container can pick it up; it holds a pay time rather than an id, and
     * is null when nothing is waiting.
     */
    public static Long pendingRebateId;

    public static RebateFragment newInstance() {
        return new RebateFragment();
    }

    @Override
    public View getHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutIds.rebateHeader, null);
        introView = (TextView) headerView.findViewById(ResourceIds.ViewIds.rebateIntro);
        tipsView = (RebateTipsCollectionView) headerView.findViewById(ResourceIds.ViewIds.rebateTips);
        tipsContainer = headerView.findViewById(ResourceIds.ViewIds.rebateTipsLayout);
        return headerView;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // mPresenter is passed here, so the presenter must already exist when the adapter is
        // created.
        return new RebateAdapter(mPresenter);
    }

    @Override
    public String getEmptyText() {
        return "暂无可申请的返利";
    }

    @Override
    public void showRefreshedPage(PageResult<RebateInfo> pageResult, boolean isLastPage) {
        super.showRefreshedPage(pageResult, isLastPage);
        rememberRebate(pageResult.getList());
    }

    @Override
    public void showPage(PageResult<RebateInfo> pageResult, boolean isLastPage) {
        super.showPage(pageResult, isLastPage);
        if (adapter.getPageIndex() == 1) {
            // 当前刷新的是第一页
            rememberRebate(pageResult.getList());
        }
    }

    public final void rememberRebate(List<RebateInfo> list) {
        if (list != null && list.size() > 0) {
            // 当前页面可见， 直接标记已读
            final RebateInfo rebate = list.get(0);
            // Example: the list refreshes while another activity is in front, so the pay time
            // waits in pendingRebateId instead of being stored at once.
            if (ActivityHolder.getInstance().getCurrentActivity() instanceof RebateListActivity) {
                AppDataManager.getInstance().setRebateReadTime(String.valueOf(rebate.getPayTime()));
            } else {
                pendingRebateId = rebate.getPayTime();
            }
        }
    }

    @Override
    public void showRebateInfo(int type, final RebateInfo info, final RebateInfo mergedInfo) {
        // Type 1 asks the user first; every other type applies for the single rebate straight away
        // with mode 0.
        if (type == 1) {
            String tips;
            String account = "您";
            if (info.getSubAccountInfo() != null
                    && !TextUtils.isEmpty(info.getSubAccountInfo().getNickName())) {
                // Replaces the default pronoun with the sub-account nickname, wrapped in a font
                // tag that carries the highlight colour as a plain integer.
                account = "<font color='" + getResources().getColor(ResourceIds.ColorIds.highlightText) + "'>" + info.getSubAccountInfo().getNickName() + "</font>";
            }
            tips = "检测到%s当天在《%s》中有多笔可申请的返利，是否合并一起申请返利？";
            ConfirmDialog confirmDialog =
                    new ConfirmDialog(ActivityHolder.getInstance().getCurrentActivity(), String.format(tips, account, info.getAppName()));
            confirmDialog.setCancelButtonVisible(true);
            confirmDialog.setNegativeButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining applies for this rebate alone with mode 0, while merging passes
                    // mergedInfo with mode 1.
                    applyRebate(info, 0);
                }
            });
            confirmDialog.setPositiveButton("合并申请", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyRebate(mergedInfo, 1);
                }
            });
            confirmDialog.show();
        } else {
            applyRebate(info, 0);
        }
    }

    public void applyRebate(RebateInfo info, int type) {
        IntentRouter.openApplyRebateOption(info, type);
    }

    @Override
    public void showActions(ArrayList<String> arrayList) {
        // The intro text comes from global config, not from the presenter's argument.
        final RebateIntroInfo content = ConfigHolder.getInstance().getRebateIntroInfo();
        if (content != null && !TextUtils.isEmpty(content.getApply())) {
            introView.setVisibility(View.VISIBLE);
            introView.setText(Html.fromHtml(content.getApply()));
        } else {
            introView.setVisibility(View.GONE);
        }


        // Tips show only for a non-empty list; otherwise both the tips view and its container are
        // hidden.
        if (tipsView != null && arrayList != null && arrayList.size() > 0) {
            tipsView.setVisibility(View.VISIBLE);
            tipsContainer.setVisibility(View.VISIBLE);
            tipsView.setDatas(arrayList);
        } else {
            tipsView.setVisibility(View.GONE);
            tipsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public RebateInfoPresenter initPresenter() {
        return new RebateInfoPresenter(this);
    }
}
