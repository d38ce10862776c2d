/*
 * Shows saved accounts in a popup list and turns a row tap into a selection and a row's action tap
 * into a removal request for the registered OnAccountListener. The constructor builds the list,
 * wires this popup as both of the adapter's listeners and sets up the window. setAccounts refills
 * the adapter. The two click callbacks pass the position and UserInfo on unchanged, so the
 * listener has to be set before the list can be tapped.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UserListAdapter;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.List;

/**
 * 登录页账号下拉框：选择或删除已保存的账号
 */
public class AccountPopup extends PopupWindow implements BaseRecyclerAdapter.OnItemClickListener<UserInfo>,
        UserListAdapter.OnUserClickListener {

    public RecyclerView recyclerView;
    public UserListAdapter adapter;
    public OnAccountListener onAccountListener;

    /**
     * @param context     上下文
     * @param displayMode 0显示账号，1显示手机号
     */
    public AccountPopup(Context context, int displayMode) {
        super(context);
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // popup's height setting below governs instead.
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.popup_account, null);
        recyclerView = (RecyclerView) contentView.findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UserListAdapter(displayMode);
        // Row taps arrive in onItemClicked and action taps in onActionClick, both on this popup.
        adapter.setItemClickListener(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets the focusable, outside-touchable popup close on a tap outside
        // it; being transparent, it leaves the inflated layout's look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAccounts(List<UserInfo> accounts) {
        // Clear, add, then notify: the list is replaced rather than appended to, and one full
        // refresh redraws every row.
        adapter.clearDatas();
        adapter.addDatas(accounts);
        adapter.notifyDataSetChanged();
    }

    public void setOnAccountListener(OnAccountListener onAccountListener) {
        this.onAccountListener = onAccountListener;
    }

    @Override
    public void onItemClicked(int position, UserInfo userInfo) {
        onAccountListener.onAccountSelected(position, userInfo);
    }

    @Override
    public void onActionClick(int position, UserInfo userInfo) {
        onAccountListener.onAccountRemoved(position, userInfo);
    }

    /**
     * 账号选择/删除监听
     */
    public interface OnAccountListener {

        void onAccountSelected(int position, UserInfo userInfo);

        void onAccountRemoved(int position, UserInfo userInfo);
    }
}
