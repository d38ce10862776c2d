/*
 * Lists servers in an opened section and an upcoming section, choosing each row's state by
 * comparing its open time with a reference time set from outside. Each row decides whether to draw
 * a section header and its edge lines by comparing its own state with its neighbours' states, so a
 * header appears at every point where the state changes between adjacent rows. setCurrentTime and
 * setAppInfo feed values that onBindViewHolder reads and passes on to each row's notify button.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ResourceIds.ColorIds;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.AppInfo;
import com.brivivia.sdk.common.entity.ServerInfo;
import com.brivivia.sdk.ui.widget.button.AffairsNotifyButton;

import java.text.SimpleDateFormat;

public class ServerListAdapter extends BaseRecyclerAdapter<ServerInfo, ServerListAdapter.ServerViewHolder> {
    /**
     * Reference time in milliseconds. A server counts as open when its open time is at or before
     * this value, and if this stays 0, any server with a positive open time counts as upcoming.
     */
    public long currentTime;
    /**
     * Captured from the parent in each onCreateViewHolder and used during binding to resolve
     * colours.
     */
    public Context context;
    public AppInfo appInfo;
    /**
     * Formats open times as month-day hour:minute in the default time zone.
     */
    public SimpleDateFormat dateFormat= new SimpleDateFormat("MM-dd HH:mm");

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ServerInfo serverInfo = getDataAtIndex(position);
        if (serverInfo != null) {
            boolean isOpen = serverInfo.getOpenTimeMillis() <= currentTime;
            // The section header is shown where the open state differs from the previous item
            if (position == 0) {
                // The first row always shows the header.
                ServerViewHolder.getTopLine(holder).setVisibility(View.VISIBLE);
            } else {
                boolean isPreOpen = getDataAtIndex(position - 1).getOpenTimeMillis() <= currentTime;
                ServerViewHolder.getTopLine(holder).setVisibility(isOpen != isPreOpen ? View.VISIBLE : View.GONE);
            }
            // The bottom line is hidden only where the next row changes state, so a section ends
            // with no line, while the last row always keeps its line. For example, with opened,
            // opened, upcoming: row 0 shows top and bottom lines, row 1 hides both, and row 2
            // shows both.
            if (position < getItemCount() - 1) {
                boolean isNextOpen = getDataAtIndex(position + 1).getOpenTimeMillis() <= currentTime;
                ServerViewHolder.getBottomLine(holder).setVisibility(isOpen != isNextOpen ? View.GONE : View.VISIBLE);
            } else {
                ServerViewHolder.getBottomLine(holder).setVisibility(View.VISIBLE);
            }
            // The status header container follows the top line, so the section title appears only
            // where a new section starts.
            ServerViewHolder.getContainer(holder).setVisibility(ServerViewHolder.getTopLine(holder).getVisibility());
            ServerViewHolder.getStatusText(holder).setText(isOpen ? "已开服" : "即将开服");
            ServerViewHolder.getSoonLabel(holder).setVisibility(isOpen ? View.GONE : View.VISIBLE);
            // The status icon copies the soon label's visibility, so both show only on upcoming
            // rows.
            ServerViewHolder.getStatusIcon(holder).setVisibility(ServerViewHolder.getSoonLabel(holder).getVisibility());
            ServerViewHolder.getServerName(holder).setTextColor(context.getResources().getColor(isOpen ? ColorIds.text_opened : ColorIds.text_upcoming));
            ServerViewHolder.getTimeText(holder).setTextColor(context.getResources().getColor(isOpen ? ColorIds.text_opened : ColorIds.text_upcoming));
            // On opened rows, INVISIBLE hides the button but keeps the space it takes in the
            // layout.
            ServerViewHolder.getNotifyButton(holder).setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
            ServerViewHolder.getServerName(holder).setText(serverInfo.getServerName());
            ServerViewHolder.getTimeText(holder).setText(dateFormat.format(serverInfo.getOpenTimeMillis()));
            // The button gets the same reference time used for isOpen here, and is refreshed only
            // after its data is set.
            ServerViewHolder.getNotifyButton(holder).setData(serverInfo, currentTime, appInfo);
            ServerViewHolder.getNotifyButton(holder).refreshState();
        }
    }

    /**
     * Looks up the header, status, name, time, notify button and edge-line views once for each
     * inflated row.
     */
    public static class ServerViewHolder extends RecyclerView.ViewHolder {

        public View topLine;
        public LinearLayout container;
        public TextView statusText;
        public ImageView statusIcon;
        public TextView soonLabel;
        public TextView serverName;
        public TextView timeText;
        public AffairsNotifyButton notifyButton;
        public View bottomLine;

        public ServerViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(ViewIds.view_top_line);
            container = itemView.findViewById(ViewIds.layout_status);
            statusText = itemView.findViewById(ViewIds.tv_status_title);
            statusIcon = itemView.findViewById(ViewIds.iv_status_icon);
            soonLabel = itemView.findViewById(ViewIds.tv_soon);
            serverName = itemView.findViewById(ViewIds.tv_server_name);
            timeText = itemView.findViewById(ViewIds.tv_open_time);
            notifyButton = itemView.findViewById(ViewIds.btn_notify);
            bottomLine = itemView.findViewById(ViewIds.view_bottom_line);
        }

        public static View getTopLine(ServerViewHolder vh) {
            return vh.topLine;
        }

        public static View getBottomLine(ServerViewHolder vh) {
            return vh.bottomLine;
        }

        public static LinearLayout getContainer(ServerViewHolder vh) {
            return vh.container;
        }

        public static TextView getStatusText(ServerViewHolder vh) {
            return vh.statusText;
        }

        public static TextView getSoonLabel(ServerViewHolder vh) {
            return vh.soonLabel;
        }

        public static ImageView getStatusIcon(ServerViewHolder vh) {
            return vh.statusIcon;
        }

        public static TextView getServerName(ServerViewHolder vh) {
            return vh.serverName;
        }

        public static TextView getTimeText(ServerViewHolder vh) {
            return vh.timeText;
        }

        public static AffairsNotifyButton getNotifyButton(ServerViewHolder vh) {
            return vh.notifyButton;
        }
    }
}
