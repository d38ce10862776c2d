/*
 * Shows a list of gifts for one class id and handles claiming them. The class id arrives through
 * the fragment arguments and is passed to GiftClaimPresenter. A click on an adapter button either
 * copies an existing gift code or asks the presenter for the gift's details. onGiftLoaded then
 * replaces that row and shows the code in a dialog, while tapping the row itself opens the gift
 * bag through IntentRouter.
 */
package app.account.panel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter.GiftAdapter;
import app.api.request.GiftListRequest;
import app.device.AppHelper;
import app.list.ListFragment;
import app.nav.IntentRouter;
import app.presenter.GiftClaimPresenter;
import app.user.UserSession;
import app.ui.dialog.GiftDialog;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.entity.GiftInfo;

// 领取礼包

public class GiftListFragment extends ListFragment<GiftClaimPresenter, GiftInfo>
        implements GiftClaimPresenter.GiftView {

    /**
     * Class id that selects the list; it is set from the arguments in onCreate and handed to the
     * presenter in initPresenter.
     */
    public int classId;

    public static Fragment newInstance(int classId) {
        GiftListFragment fragment = new GiftListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classId", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so any base-class setup during that call already sees it;
        // if the argument is absent, GiftListRequest.pageSize is used as the default.
        classId = getArguments().getInt("classId", GiftListRequest.pageSize);

        super.onCreate(savedInstanceState);
    }

    @Override
    public GiftClaimPresenter initPresenter() {
        return new GiftClaimPresenter(this, classId);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new GiftAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button carries its GiftInfo as the view tag, and a click on a view without
                // a tag is ignored.
                final GiftInfo info = (GiftInfo) v.getTag();
                if (info != null) {
                    // State 2 copies the stored code straight away, while state 1 requests details
                    // only for a logged-in user with a presenter; any other state does nothing.
                    if (info.getState() == 2) {
                        AppHelper.copyToClipboard(info.getGiftCode());
                        ToastUtil.show("已复制");
                    } else if (info.getState() == 1) {
                        if (UserSession.isLoggedIn() && mPresenter != null) {
                            mPresenter.loadGiftDetail(info.getId());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onGiftLoaded(GiftInfo giftInfo) {
        if (giftInfo != null) {
            // The row is found by id, its data is replaced with the loaded gift, and the whole
            // list is redrawn before the dialog shows the code and its usage method.
            int position = adapter.getIndexById(giftInfo.getId());
            adapter.updateData(position, giftInfo);
            adapter.notifyDataSetChanged();

            GiftDialog giftDialog = new GiftDialog(getActivity(), giftInfo.getGiftCode(), giftInfo.getMethod());
            giftDialog.show();
        }
    }

    @Override
    public void onItemClicked(int position, GiftInfo itemData) {
        IntentRouter.openGiftBag(itemData);
    }

    @Override
    public String getEmptyText() {
        return "暂无礼包";
    }
}
