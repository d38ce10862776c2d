/*
 * Binds MessageInfo items as notice rows that hold a time, HTML content and an optional action
 * link, with no icon, title or button list. Rows are inflated with the context held by
 * AppContextHolder instead of the parent's context. The click listener given to the constructor is
 * attached to every visible action link, and the message's JumpInfo is stored as that link's tag.
 */
package app.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContextHolder;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.JumpInfo;
import com.brivivia.sdk.common.entity.MessageInfo;
import com.brivivia.sdk.ui.widget.LinkTextView;

public class NoticeAdapter extends BaseRecyclerAdapter<MessageInfo, NoticeAdapter.NoticeViewHolder> {

    public View.OnClickListener clickListener;

    public NoticeAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is still passed, with attachToRoot false, so layout params come from it but
        // the row is not attached here.
        return new NoticeViewHolder(LayoutInflater.from(AppContextHolder.getContext()).inflate(LayoutIds.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MessageInfo messageInfo = getDataAtIndex(position);
        NoticeViewHolder.getTimeText(holder).setText(messageInfo.getTimeStr());
        // A null or empty content string clears the text so a recycled holder does not show the
        // previous notice.
        if (!TextUtils.isEmpty(messageInfo.getContent())) {
            NoticeViewHolder.getContentText(holder).setText(Html.fromHtml(messageInfo.getContent()));
        } else {
            NoticeViewHolder.getContentText(holder).setText("");
        }
        JumpInfo jumpInfo = messageInfo.getActObj();
        // There is no button list to compete with, so any non-null JumpInfo shows the divider and
        // the action link.
        if (jumpInfo != null) {
            NoticeViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
            NoticeViewHolder.getActionText(holder).setVisibility(View.VISIBLE);
            NoticeViewHolder.getActionText(holder).setTag(jumpInfo);
            NoticeViewHolder.getActionText(holder).setOnClickListener(clickListener);
            // Button text is parsed as HTML. A missing or empty value falls back to a fixed
            // default label.
            if (!TextUtils.isEmpty(messageInfo.getButtonTxt())) {
                NoticeViewHolder.getActionText(holder).setText(Html.fromHtml(messageInfo.getButtonTxt()));
            } else {
                NoticeViewHolder.getActionText(holder).setText("点击查看");
            }
        } else {
            // Hidden explicitly for rows without an action, because recycled holders may still
            // show a previous row's link.
            NoticeViewHolder.getDivider(holder).setVisibility(View.GONE);
            NoticeViewHolder.getActionText(holder).setVisibility(View.GONE);
        }
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView actionText;
        public LinkTextView contentText;
        public View divider;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(ViewIds.tv_time);
            contentText = itemView.findViewById(ViewIds.tv_content);
            divider = itemView.findViewById(ViewIds.view_action_divider);
            actionText = itemView.findViewById(ViewIds.tv_action);
        }

        public static TextView getTimeText(NoticeViewHolder vh) {
            return vh.timeText;
        }

        public static LinkTextView getContentText(NoticeViewHolder vh) {
            return vh.contentText;
        }

        public static View getDivider(NoticeViewHolder vh) {
            return vh.divider;
        }

        public static TextView getActionText(NoticeViewHolder vh) {
            return vh.actionText;
        }
    }
}
