/*
 * Lists the user's coupons of one type and handles coupon transfer and share events. requestPage
 * loads pages through CouponListRequest filtered by couponType. Background message 17 sends coupon
 * and receiver through CouponReceiveRequest and reloads the first page on success. sendCoupon
 * fetches share content for a coupon and tells the view whether that worked. Broadcasts added in
 * setupActions either pass a shared coupon id to the view or reload the first page after login or
 * task-feedback success.
 */
package app.presenter;

import app.api.request.ContentRequest;
import app.api.request.CouponListRequest;
import app.api.request.CouponReceiveRequest;
import app.device.AppHelper;
import app.list.ApiCallback;
import app.list.ListPresenter;
import app.nav.AsyncLoader;
import app.push.PageResult;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.CouponInfo;

import java.util.ArrayList;

public class ShareCouponPresenter extends ListPresenter<ShareCouponPresenter.CouponView, CouponInfo> {

    /**
     * The coupon type filter is set at construction and sent with every page request.
     */
    public int couponType;
    /**
     * coupon and receiver are read by the message-17 handler. Nothing in this class assigns them,
     * so they must be set before that message is posted.
     */
    public String coupon;
    public String receiver;

    public ShareCouponPresenter(CouponView v, int couponType) {
        super(v);
        this.couponType = couponType;
    }

    public interface CouponView extends ListView<CouponInfo> {

        void showLoading();

        void onTransferSuccess(CouponInfo info);

        void onTransferFailed();

        void onShareSuccess(String couponId);

    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 17: {
                ApiCallback result = new CouponReceiveRequest().requestCouponReceive(coupon, receiver);
                if (result.isSuccess()) {
                    // After a successful transfer, the list reloads from page one so it shows the
                    // coupon's new state.
                    showToast("转赠成功");
                    loadFirstPage();
                } else {
                    showToast(result.getMessage());
                }
            }
        }
    }

    public void sendCoupon(CouponInfo couponInfo) {

        mView.showLoading();

        AsyncLoader.execute(new AsyncLoader.DataSource<ContentRequest>() {
            @Override
            public ContentRequest load() {
                // Content is requested using the coupon's share tag.
                return new ContentRequest().requestContent(couponInfo.getShareTag());
            }
        }, new AsyncLoader.ResultCallback<ContentRequest>() {
            @Override
            public void onResult(ContentRequest result) {
                // Skip the update when the view is a fragment that is no longer alive
                if (mView != null && mView instanceof Fragment && !AppHelper.isAlive((Fragment) mView)) {
                    return;
                }
                // Views that are not fragments always get past the check above.
                if (result.isSuccess()) {
                    mView.onTransferSuccess(couponInfo);
                } else {
                    mView.onTransferFailed();
                }
            }
        });
    }


    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);

        // A share-success broadcast passes its couponId extra to the view, and login or
        // task-feedback success reloads the list.
        if (TextUtils.equals(intent.getAction(), SDKActions.SHARE_COUPON_SUCCESS)) {
            if (mView != null && intent != null) {
                String couponId = intent.getStringExtra("couponId");
                mView.onShareSuccess(couponId);
            }
        } else if (TextUtils.equals(intent.getAction(), SDKActions.LOGIN_SUCCESS)
                || TextUtils.equals(intent.getAction(), SDKActions.SHARE_COUPON_TASK_FEEDBACK_SUCCESS)) {
            loadFirstPage();
        }
    }


    @Override
    public void setupActions(ArrayList<String> actions) {
        // super runs first so the base actions are kept, then the three actions that
        // handleBroadcast checks are added.
        super.setupActions(actions);
        actions.add(SDKActions.SHARE_COUPON_SUCCESS);
        actions.add(SDKActions.LOGIN_SUCCESS);
        actions.add(SDKActions.SHARE_COUPON_TASK_FEEDBACK_SUCCESS);
    }

    @Override
    public PageResult<CouponInfo> requestPage(int page, String lastCursor) {
        CouponListRequest result = new CouponListRequest().requestCouponList(page, lastCursor, getLimit(), couponType);
        // Returns null when the result is missing or unsuccessful.
        if (result != null && result.isSuccess()) {
            return result.getPageResult();
        }
        return null;
    }
}
