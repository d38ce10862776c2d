/*
 * Shows coupons in a list: the shared list base handles loading and paging, and this subclass
 * supplies only the adapter that renders each CouponInfo row and a presenter that reports back to
 * this fragment as its view.
 */
package app.account.panel;

import androidx.fragment.app.Fragment;

import app.adapter.CouponDisplayAdapter;
import app.list.ListFragment;
import app.presenter.CouponPresenter;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.CouponInfo;

/**
 * 描述：使用券列表
 */
public class CouponFragment extends ListFragment<CouponPresenter, CouponInfo> implements CouponPresenter.CouponView {

    public static Fragment newInstance() {
        return new CouponFragment();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new CouponDisplayAdapter();
    }

    @Override
    public CouponPresenter initPresenter() {
        return new CouponPresenter(this);
    }
}
