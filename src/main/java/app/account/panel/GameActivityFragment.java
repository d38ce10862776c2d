/*
 * Lists game activities on the shared list base. It supplies the presenter, the common list layout
 * and the adapter, and passes item taps to the router.
 */
package app.account.panel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.list.ListFragment;
import app.nav.IntentRouter;
import app.device.DeviceUtil;
import app.device.ResourceIds;
import app.presenter.GameActivityPresenter;
import app.adapter.GameActivityAdapter;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.GameActivityInfo;
import com.brivivia.sdk.ui.activity.ChooseSubAccountActivity;

/**
 * 游戏活动fragment
 */
public class GameActivityFragment extends ListFragment<GameActivityPresenter, GameActivityInfo> implements GameActivityPresenter.GameActivityView {

    @Override
    public GameActivityPresenter initPresenter() {
        return new GameActivityPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragmentCommonList;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new GameActivityAdapter();
    }

    public static Fragment newInstance() {
        return new GameActivityFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When hosted in ChooseSubAccountActivity, the list gets 80 dp of bottom padding,
        // converted to pixels.
        if (getActivity() instanceof ChooseSubAccountActivity) {
            recyclerView.setPadding(0, 0, 0,  DeviceUtil.dpToPx(80.0F));
        }
    }

    @Override
    public void onItemClicked(int position, GameActivityInfo data) {
        // Items without jump info ignore taps; the rest are routed by their jump info.
        if (data.getJumpInfo() != null) {
            IntentRouter.handleJump(data.getJumpInfo());
        }
    }
}
