/*
 * Shows FAQ entries in a list screen that uses its own layout resource; the shared list base
 * handles loading and paging, while this class plugs in the FAQ row adapter and a guide presenter
 * that reports back to this fragment as its view.
 */
package app.account.panel;

import androidx.fragment.app.Fragment;

import app.adapter.FaqAdapter;
import app.device.ResourceIds;
import app.list.ListFragment;
import app.presenter.RebateGuidePresenter;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.FaqInfo;

/**
 * 描述：常见问题界面
 */

public class FaqFragment extends ListFragment<RebateGuidePresenter, FaqInfo> implements RebateGuidePresenter.IFaqListView {

    public static Fragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragmentFaq;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new FaqAdapter();
    }

    @Override
    public RebateGuidePresenter initPresenter() {
        return new RebateGuidePresenter(this);
    }
}
