/*
 * Shows GiftInfo rows in the item_gift layout, keyed by gift id, with one action button per row
 * whose label and state follow the gift's state. All buttons share the listener given to the
 * constructor, and each button's tag holds its gift, so the listener reads the tag to tell which
 * gift was clicked.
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
import com.brivivia.sdk.common.entity.GiftInfo;

/**
 * 礼包列表
 */
public class GiftAdapter extends BaseRecyclerAdapter<GiftInfo, GiftAdapter.GiftViewHolder> {

    // 领取/复制按钮的点击监听，按钮的tag为礼包数据
    public View.OnClickListener actionListener;

    public GiftAdapter(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected String getItemId(GiftInfo giftInfo) {
        return giftInfo.getId();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GiftInfo giftInfo = getDataAtIndex(position);
        holder.nameText.setText(giftInfo.getGiftName());
        // The content is rendered as HTML, and empty or null content is treated as "" so
        // Html.fromHtml always gets a string.
        holder.contentText.setText(Html.fromHtml(TextUtils.isEmpty(giftInfo.getGiftContent()) ? "" : giftInfo.getGiftContent()));
        holder.remainText.setText("剩余：" + giftInfo.getRemain());
        // An empty or null expire time shows "长期有效" in place of a date.
        holder.validityText.setText("有效期：" + (TextUtils.isEmpty(giftInfo.getExpireTime()) ? "长期有效" : giftInfo.getExpireTime()));

        // The tag and listener are set on every bind because holders are recycled; without this, a
        // click could report the gift the row showed earlier.
        holder.actionButton.setTag(giftInfo);
        holder.actionButton.setOnClickListener(actionListener);
        int state = giftInfo.getState();
        // Each branch sets the text, enabled and selected state together so a recycled button
        // keeps nothing from its last gift. State 1 gives an enabled "领取", state 2 an enabled and
        // selected "复制", and any other value a disabled "已领完".
        if (state == 1) {
            holder.actionButton.setText("领取");
            holder.actionButton.setEnabled(true);
            holder.actionButton.setSelected(false);
        } else if (state == 2) {
            holder.actionButton.setText("复制");
            holder.actionButton.setEnabled(true);
            holder.actionButton.setSelected(true);
        } else {
            holder.actionButton.setText("已领完");
            holder.actionButton.setEnabled(false);
            holder.actionButton.setSelected(false);
        }
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView contentText;
        public TextView remainText;
        public TextView validityText;
        public TextView actionButton;

        public GiftViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.tv_gift_name);
            contentText = itemView.findViewById(ViewIds.tv_gift_content);
            remainText = itemView.findViewById(ViewIds.tv_gift_remain);
            validityText = itemView.findViewById(ViewIds.tv_gift_validity);
            actionButton = itemView.findViewById(ViewIds.btn_gift_action);
        }
    }
}
