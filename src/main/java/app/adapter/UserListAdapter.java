/*
 * Shows a list of users, each with a name, an action icon and a divider, and the constructor's
 * display mode chooses whether the bound phone number or the user name is shown. Taps on a row's
 * action icon go to the OnUserClickListener set through setListener, with that row's position and
 * UserInfo.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.user.UserInfo;

public class UserListAdapter extends BaseRecyclerAdapter<UserInfo, UserListAdapter.UserViewHolder> {
    /**
     * A value of 1 shows the bound phone number; any other value shows the user name.
     */
    public int displayMode;
    public OnUserClickListener listener;

    public UserListAdapter(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The divider is hidden only on the last row, so no line trails the list.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        UserInfo userInfo = getDataAtIndex(position);
        if (userInfo != null) {
            holder.nameText.setText("" + (displayMode == 1 ? userInfo.getBindPhoneNum() : userInfo.getUserName()));
            // The position is stored as the tag at bind time and read back on click to fetch the
            // UserInfo. Each bind refreshes the tag and attaches a new listener.
            holder.actionIcon.setTag(position);
            holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    // Taps made before setListener is called are ignored.
                    if (listener != null) {
                        listener.onActionClick(tag, getDataAtIndex(tag));
                    }
                }
            });
        }
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView actionIcon;
        public View divider;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.tv_user_name);
            actionIcon = itemView.findViewById(ViewIds.iv_user_action);
            divider = itemView.findViewById(ViewIds.view_divider);
        }
    }

    /**
     * Receives the tapped row's position and its UserInfo.
     */
    public interface OnUserClickListener {
        void onActionClick(int position, UserInfo userInfo);
    }
}
