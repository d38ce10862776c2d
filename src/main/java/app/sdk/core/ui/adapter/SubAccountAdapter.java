/*
 * RecyclerView adapter that shows each sub-account as a row with its nickname, last login time and
 * entry status. onCreateViewHolder inflates the row layout, and the holder looks up its three text
 * views once. onBindViewHolder fills them from the SubAccountInfo at the position.
 */
package app.sdk.core.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.SubAccountInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 小号列表
 */
public class SubAccountAdapter extends BaseRecyclerAdapter<SubAccountInfo, SubAccountAdapter.SubAccountViewHolder> {

    /**
     * Formats in the device's default time zone and locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public SubAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubAccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_sub_account, parent, false));
    }

    @Override
    public void onBindViewHolder(SubAccountViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SubAccountInfo info = getDataAtIndex(position);
        holder.nameText.setText(info.getNickName());
        // 最近登录时间，单位秒
        if (info.getLastLoginTime() > 0) {
            holder.timeText.setVisibility(View.VISIBLE);
            // The stored time is in seconds while Date takes milliseconds, hence the
            // multiplication by 1000.
            holder.timeText.setText("最近登录：" + dateFormat.format(new Date(info.getLastLoginTime() * 1000)));
        } else {
            // Visibility is set in both branches because rows are recycled; otherwise a row with
            // no login time could keep the time shown for an earlier account.
            holder.timeText.setVisibility(View.GONE);
        }
        // 状态为1时可进入游戏
        holder.statusText.setText(info.getStatus() == 1 ? "进入游戏" : "不可用");
        // Only status 1 enables the view; every other value shows the unavailable text and
        // disables it.
        holder.statusText.setEnabled(info.getStatus() == 1);
    }

    public static class SubAccountViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView timeText;
        public TextView statusText;

        public SubAccountViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.tv_sub_account_name);
            timeText = itemView.findViewById(ViewIds.tv_last_login_time);
            statusText = itemView.findViewById(ViewIds.tv_sub_account_status);
        }
    }
}
