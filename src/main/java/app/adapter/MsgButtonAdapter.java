/*
 * Adapter for the buttons inside a message. Each row is a text button whose tag carries that
 * button's jump info, and every row shares the one click listener passed in at construction. The
 * listener can tell the rows apart only through the clicked view's tag, so onBindViewHolder sets
 * the tag on every bind.
 */
package app.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.MsgButtonInfo;

/**
 * 消息中的按钮列表，点击时按钮的tag为跳转信息
 */
public class MsgButtonAdapter extends BaseRecyclerAdapter<MsgButtonInfo, MsgButtonAdapter.MsgButtonViewHolder> {

    /**
     * Shared by all rows; it receives the clicked TextView, whose tag is the bound item's jump
     * info.
     */
    public View.OnClickListener clickListener;

    public MsgButtonAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public MsgButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MsgButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_msg_button, parent, false));
    }

    @Override
    public void onBindViewHolder(MsgButtonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MsgButtonInfo buttonInfo = getDataAtIndex(position);
        // A non-empty title is rendered as HTML, while a null or empty title falls back to a fixed
        // default label.
        if (!TextUtils.isEmpty(buttonInfo.getTitle())) {
            holder.buttonText.setText(Html.fromHtml(buttonInfo.getTitle()));
        } else {
            holder.buttonText.setText("点击查看");
        }
        // Set on every bind so a recycled view never keeps an earlier button's jump info.
        holder.buttonText.setTag(buttonInfo.getJumpInfo());
        holder.buttonText.setOnClickListener(clickListener);
    }

    public static class MsgButtonViewHolder extends RecyclerView.ViewHolder {

        public TextView buttonText;

        public MsgButtonViewHolder(View itemView) {
            super(itemView);
            buttonText = itemView.findViewById(ViewIds.tv_button);
        }
    }
}
