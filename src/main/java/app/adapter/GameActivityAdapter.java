/*
 * Adapter for a list of game activity entries, each showing a title and an optional colored tag.
 * The tag is hidden when the entry has no TagInfo or an empty tag text, and its color is applied
 * only when a color string is given.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.GameActivityInfo;
import com.brivivia.sdk.common.entity.TagInfo;

/**
 * 游戏活动列表
 */
public class GameActivityAdapter extends BaseRecyclerAdapter<GameActivityInfo, GameActivityAdapter.GameActivityViewHolder> {

    @Override
    public GameActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_game_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(GameActivityViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GameActivityInfo info = getDataAtIndex(position);
        holder.titleText.setText(info.getTitle());
        // 标签
        TagInfo tagInfo = info.getTagInfo();
        // Both branches set visibility, so a recycled holder that showed a tag for an earlier item
        // is hidden again when the new item has none.
        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getTag())) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(tagInfo.getTag());
            // With a null or empty color string the text color is left unchanged.
            if (!TextUtils.isEmpty(tagInfo.getColor())) {
                // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on an unknown format, which is not caught here.
                holder.tagText.setTextColor(Color.parseColor(tagInfo.getColor()));
            }
        } else {
            holder.tagText.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the tag and title views, looked up once when the row is inflated.
     */
    public static class GameActivityViewHolder extends RecyclerView.ViewHolder {

        public TextView tagText;
        public TextView titleText;

        public GameActivityViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(ViewIds.tv_tag);
            titleText = itemView.findViewById(ViewIds.tv_title);
        }
    }
}
