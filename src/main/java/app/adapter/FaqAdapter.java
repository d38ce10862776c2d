/*
 * RecyclerView adapter for FAQ entries, where each row shows a title and an HTML answer that opens
 * and closes when the title is clicked. Open state lives in expandedList, matched against the
 * FaqInfo items with equals, so it survives view recycling. onBindViewHolder reads it to restore
 * each row and the click handler flips it. showExpanded is the single place that turns that state
 * into visibility and the arrow icon.
 */
package app.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ResourceIds.DrawableIds;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.FaqInfo;

import java.util.ArrayList;

/**
 * 常见问题列表，点击问题展开/收起答案
 */
public class FaqAdapter extends BaseRecyclerAdapter<FaqInfo, FaqAdapter.FaqViewHolder> {

    // 已展开的问题
    public ArrayList<FaqInfo> expandedList = new ArrayList<>();

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaqViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final FaqInfo faqInfo = getDataAtIndex(position);
        holder.titleText.setText(faqInfo.getTitle());
        // A null or empty answer becomes an empty string instead of going through Html.fromHtml;
        // otherwise the HTML is rendered as styled text.
        holder.contentText.setText(TextUtils.isEmpty(faqInfo.getContent()) ? "" : Html.fromHtml(faqInfo.getContent()));
        // LinkMovementMethod makes links in the rendered answer respond to taps.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // The row is restored from expandedList because a recycled holder may still show the
        // previous item's state.
        showExpanded(holder, expandedList.contains(faqInfo));
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开或收起答案
                boolean expanded = !expandedList.remove(faqInfo);
                // remove returns true when the item was open, so expanded becomes false and the
                // item stays removed. When the item was closed, remove returns false, expanded
                // becomes true and the item is added.
                if (expanded) {
                    expandedList.add(faqInfo);
                }
                // Updates only this holder's views directly instead of notifying the adapter.
                showExpanded(holder, expanded);
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a closed answer takes up no space.
     */
    public final void showExpanded(FaqViewHolder holder, boolean expanded) {
        holder.contentText.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.arrowImage.setImageResource(expanded ? DrawableIds.ic_expanded : DrawableIds.ic_collapsed);
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder {

        public View titleLayout;
        public TextView titleText;
        public ImageView arrowImage;
        public TextView contentText;

        public FaqViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(ViewIds.layout_faq_title);
            titleText = itemView.findViewById(ViewIds.tv_faq_title);
            arrowImage = itemView.findViewById(ViewIds.iv_faq_arrow);
            contentText = itemView.findViewById(ViewIds.tv_faq_content);
        }
    }
}
