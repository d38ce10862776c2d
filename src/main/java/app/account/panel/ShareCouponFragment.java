/*
 * Lists coupons of a given type and, after a coupon is shared, transfers it through
 * ShareCouponPresenter. The CouponView callbacks show a non-cancelable progress dialog. On success
 * they wait three seconds, then dismiss the dialog, send two broadcasts and open the welfare
 * screen with the coupon's share info. If the fragment is paused when that delay ends, the coupon
 * is kept in pendingCoupon and opened on the next onResume.
 */
package app.account.panel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.adapter.CouponDisplayAdapter;
import app.device.AppHelper;
import app.device.ResourceIds;
import app.list.ListFragment;
import app.presenter.ShareCouponPresenter;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.CouponInfo;

// 分享优惠券界面

public class ShareCouponFragment extends ListFragment<ShareCouponPresenter, CouponInfo>
        implements ShareCouponPresenter.CouponView {

    public int type;

    /**
     * True between onResume and onPause, so the delayed success handler knows whether it may open
     * the welfare screen now or must defer it.
     */
    public boolean resumed;
    public boolean pendingShare;
    public CouponInfo pendingCoupon;

    public ProgressDialog progressDialog;

    public static Fragment newInstance(int type) {
        ShareCouponFragment fragment = new ShareCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragment_share_coupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the type is already set during the base-class work in that
        // call; it defaults to 0.
        type = getArguments().getInt("type", 0);

        super.onCreate(savedInstanceState);

        // 进度对话框
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在请求服务器...");
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        // 转赠成功后的延时回调可能在页面关闭后才到，这里先收起对话框
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;

        // Replays a share deferred by onTransferSuccess, then clears both fields so the screen
        // opens only once.
        if (pendingShare && pendingCoupon != null) {
            AppHelper.showWelfareActivity(pendingCoupon.getShareInfo(), 2);
            pendingShare = false;
            pendingCoupon = null;
        }
    }

    @Override
    public ShareCouponPresenter initPresenter() {
        return new ShareCouponPresenter(this, type);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new CouponDisplayAdapter(type);
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void onTransferSuccess(final CouponInfo couponInfo) {
        // Without a view nothing is posted, and the dialog stays open until onDestroy dismisses
        // it.
        if (getView() != null) {
            // The work runs after a 3000 ms delay, so the fragment may have been paused or
            // destroyed by the time it executes.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    BroadcastUtil.sendBroadcast(
                            new Intent(SDKActions.GET_MINE_INFO));
                    BroadcastUtil.sendBroadcast(
                            new Intent(SDKActions.SHARE_COUPON_TASK_FEEDBACK_SUCCESS));

                    if (resumed) {
                        AppHelper.showWelfareActivity(couponInfo.getShareInfo(), 2);
                    } else {
                        pendingCoupon = couponInfo;
                        pendingShare = true;
                    }
                }
            }, 3000L);
        }
    }

    @Override
    public void onTransferFailed() {
        progressDialog.dismiss();
        showToast("上传数据失败，请重新分享获取代金券");
    }

    @Override
    public void onShareSuccess(String couponId) {
        // The coupon is looked up in the adapter by id; an unknown id is ignored and no transfer
        // starts.
        CouponInfo couponInfo = (CouponInfo) adapter.getDataById(couponId);
        if (couponInfo != null) {
            mPresenter.sendCoupon(couponInfo);
        }
    }
}
