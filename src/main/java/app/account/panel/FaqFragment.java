package app.account.panel;

import androidx.fragment.app.Fragment;

import app.adapter.FaqAdapter;
import app.device.ResourceIds;
import app.list.ListFragment;
import app.presenter.FaqPresenter2;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.FaqInfo;

/**
 * 描述：常见问题界面
 */

public class FaqFragment extends ListFragment<FaqPresenter2, FaqInfo> implements FaqPresenter2.IFaqListView {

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
    public FaqPresenter2 initPresenter() {
        return new FaqPresenter2(this);
    }
}
