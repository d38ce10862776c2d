/*
 * Binds MessageInfo items into rows that show a header icon, a title, a time, HTML content and
 * then either a nested list of buttons or a single action link. Rows are inflated with the
 * Activity taken from the first parent, and each row's nested button list gets its own
 * MsgButtonAdapter once, which is refilled on every bind. The click listener given to the
 * constructor goes to every button adapter and every action link, so all taps from this list reach
 * one handler.
 */
package app.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ConfigHolder;
import app.device.ImageLoader;
import app.device.ResourceIds.DrawableIds;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.ChlConfInfo;
import com.brivivia.sdk.common.entity.JumpInfo;
import com.brivivia.sdk.common.entity.MessageInfo;
import com.brivivia.sdk.common.entity.MsgButtonInfo;
import com.brivivia.sdk.ui.widget.LinkTextView;

import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageInfo, MessageListAdapter.MessageViewHolder> {

    /**
     * Cached from the first parent passed to onCreateViewHolder and reused for inflation and for
     * the button lists' layout managers; the cast throws ClassCastException if that context is not
     * an Activity.
     */
    public Activity activity;
    public ImageLoader imageLoader;
    /**
     * Shared by every nested MsgButtonAdapter and every action link in this list.
     */
    public View.OnClickListener clickListener;

    public MessageListAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        imageLoader = new ImageLoader();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.activity == null) {
            activity = (Activity) parent.getContext();
        }
        return new MessageViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The header icon comes from the channel config in the ConfigHolder singleton, so every
        // row shows the same icon. When there is no config or the icon URL is empty, the default
        // drawable is set directly and the image loader is not used.
        ChlConfInfo chlConfInfo = ConfigHolder.getInstance().getChannelConfig();
        if (chlConfInfo != null && !TextUtils.isEmpty(chlConfInfo.getMsgHeaderIcon())) {
            String msgIconUrl = chlConfInfo.getMsgHeaderIcon();
            imageLoader.display(MessageViewHolder.getIcon(holder), DrawableIds.ic_msg_default, DrawableIds.ic_msg_default, msgIconUrl);
        }else {
            MessageViewHolder.getIcon(holder).setImageResource(DrawableIds.ic_msg_default);
        }
        MessageInfo messageInfo = getDataAtIndex(position);
        MessageViewHolder.getTitle(holder).setText(messageInfo.getTitle());
        MessageViewHolder.getSubtitle(holder).setText(messageInfo.getTimeStr());
        // Content is parsed as HTML. Null or empty content clears the text so that a recycled
        // holder does not keep the previous message's text.
        if (!TextUtils.isEmpty(messageInfo.getContent())) {
            MessageViewHolder.getContent(holder).setText(Html.fromHtml(messageInfo.getContent()));
        } else {
            MessageViewHolder.getContent(holder).setText("");
        }
        List<MsgButtonInfo> buttonInfoList = messageInfo.getMsgButtons();
        // A null or empty button list hides the nested list. This visibility is read again below
        // to decide whether the action link shows, so it has to be set first.
        MessageViewHolder.getButtonList(holder).setVisibility(buttonInfoList == null || buttonInfoList.size() == 0 ? View.GONE : View.VISIBLE);
        MsgButtonAdapter adapter = (MsgButtonAdapter) MessageViewHolder.getButtonList(holder).getAdapter();
        // The nested adapter and its layout manager are created only on a holder's first bind, and
        // later binds reuse them. Nested scrolling is turned off so the inner list does not scroll
        // apart from the outer one.
        if (adapter == null) {
            adapter = new MsgButtonAdapter(clickListener);
            MessageViewHolder.getButtonList(holder).setLayoutManager(new LinearLayoutManager(activity));
            MessageViewHolder.getButtonList(holder).setHasFixedSize(false);
            MessageViewHolder.getButtonList(holder).setNestedScrollingEnabled(false);
            MessageViewHolder.getButtonList(holder).setAdapter(adapter);
        }
        // Clearing before adding replaces the previous message's buttons when a holder is rebound.
        adapter.clearDatas();
        adapter.addDatas(buttonInfoList);
        adapter.notifyDataSetChanged();
        JumpInfo jumpInfo = messageInfo.getActObj();
        // A single action link is shown only when there is no button list
        if (MessageViewHolder.getButtonList(holder).getVisibility() == View.GONE && jumpInfo != null) {
            // Example: a message with two buttons and a JumpInfo shows only its buttons, while one
            // with no buttons and a JumpInfo shows the divider and the link.
            MessageViewHolder.getActionDivider(holder).setVisibility(View.VISIBLE);
            MessageViewHolder.getActionText(holder).setVisibility(View.VISIBLE);
            // The JumpInfo is stored as the view's tag, so the shared listener can reach it from
            // the clicked view.
            MessageViewHolder.getActionText(holder).setTag(jumpInfo);
            MessageViewHolder.getActionText(holder).setOnClickListener(clickListener);
            if (!TextUtils.isEmpty(messageInfo.getButtonTxt())) {
                MessageViewHolder.getActionText(holder).setText(Html.fromHtml(messageInfo.getButtonTxt()));
            } else {
                MessageViewHolder.getActionText(holder).setText("点击查看");
            }
        } else {
            // Both views are hidden explicitly so that a recycled row that once showed a link does
            // not keep it.
            MessageViewHolder.getActionDivider(holder).setVisibility(View.GONE);
            MessageViewHolder.getActionText(holder).setVisibility(View.GONE);
        }
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public LinkTextView content;
        public RecyclerView buttonList;
        public View actionDivider;
        public TextView actionText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.iv_msg_icon);
            title = itemView.findViewById(ViewIds.tv_msg_title);
            subtitle = itemView.findViewById(ViewIds.tv_time);
            content = itemView.findViewById(ViewIds.tv_content);
            actionDivider = itemView.findViewById(ViewIds.view_action_divider);
            actionText = itemView.findViewById(ViewIds.tv_action);
            buttonList = itemView.findViewById(ViewIds.recycler_buttons);
        }

        public static ImageView getIcon(MessageViewHolder vh) {
            return vh.icon;
        }

        public static TextView getTitle(MessageViewHolder vh) {
            return vh.title;
        }

        public static TextView getSubtitle(MessageViewHolder vh) {
            return vh.subtitle;
        }

        public static LinkTextView getContent(MessageViewHolder vh) {
            return vh.content;
        }

        public static RecyclerView getButtonList(MessageViewHolder vh) {
            return vh.buttonList;
        }

        public static View getActionDivider(MessageViewHolder vh) {
            return vh.actionDivider;
        }

        public static TextView getActionText(MessageViewHolder vh) {
            return vh.actionText;
        }
    }

}
