/*
 * Shows coupon records as rows in a recycler list, checking the row whose coupon id matches
 * selectedId and telling the registered listener when a tap leaves a row's box checked. During
 * bind, each checkbox gets its row's CouponInfo as its tag. The one shared click listener reads
 * that tag to know which coupon was picked. setSelectedId only stores the id, and rows show it the
 * next time they are bound.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.CouponInfo;

import app.core.AppContextHolder;
import app.device.ResourceIds;

public class CouponAdapter extends BaseRecyclerAdapter<CouponInfo, CouponAdapter.CouponViewHolder> {
    /**
     * Coupon id of the row shown as checked; null or empty leaves every row unchecked.
     */
    public String selectedId;
    public CouponSelectListener selectListener;

    /**
     * One instance serves every row's checkbox; a tap that leaves the box unchecked reports
     * nothing, and a missing tag or listener is ignored.
     */
    public View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CheckBox checkBox = (CheckBox) view;
            if (checkBox.isChecked()) {
                CouponInfo couponInfo = (CouponInfo) view.getTag();
                if (couponInfo != null && selectListener != null) {
                    selectListener.onCouponSelected(couponInfo);
                }
            }
        }
    };

    public void setSelectListener(CouponSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the app-wide context from AppContextHolder and attachToRoot false, leaving
        // the RecyclerView to attach the row.
        View itemView = LayoutInflater.from(AppContextHolder.getContext()).inflate(ResourceIds.LayoutIds.item_coupon, parent, false);
        return new CouponViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CouponInfo info = getDataAtIndex(position);
        // The value text takes the type text's whole color list, so both follow the same color
        // states; the content color and the background are also set on every bind, so a reused row
        // always gets the same styling.
        CouponViewHolder.getValueText(holder).setTextColor(CouponViewHolder.getTypeText(holder).getTextColors());
        CouponViewHolder.getContentText(holder).setTextColor(CouponViewHolder.getContentText(holder).getContext().getResources().getColor(ResourceIds.ColorIds.text_coupon_content));
        CouponViewHolder.getBgView(holder).setBackgroundResource(ResourceIds.DrawableIds.bg_coupon);
        CouponViewHolder.getValueText(holder).setText(info.getValueText());
        // Fills the limit into the condition label, e.g. a limit text of "100" gives "满100可用".
        CouponViewHolder.getConditionText(holder).setText(String.format("满%s可用", info.getLimitValueText()));
        CouponViewHolder.getContentText(holder).setText(info.getContent());
        CouponViewHolder.getDateText(holder).setText(info.getTime());
        // A null range gives an empty scope; otherwise the "适用范围：" prefix is added only when share
        // info is null, so range "全场" shows as "适用范围：全场" without share info and as "全场" with it.
        CouponViewHolder.getScopeText(holder).setText(info.getRange() != null ? ((info.getShareInfo() == null ? "适用范围：" : "") + info.getRange()) : "");
        // TextUtils.equals treats a null type as unequal, so only type "4" shows the icon and
        // every other row hides it.
        if (TextUtils.equals(info.getType(), "4")) {
            CouponViewHolder.getIconImage(holder).setVisibility(View.VISIBLE);
        } else {
            CouponViewHolder.getIconImage(holder).setVisibility(View.GONE);
        }
        // Both branches set the box, so a reused row never keeps the checked state of the coupon
        // it showed before.
        if (!TextUtils.isEmpty(selectedId) && selectedId.equals(info.getCouponId())) {
            CouponViewHolder.getCheckBox(holder).setChecked(true);

        } else {
            CouponViewHolder.getCheckBox(holder).setChecked(false);
        }
        // Retagged on every bind so the shared click listener reports this row's coupon, not the
        // one the reused view held earlier.
        CouponViewHolder.getCheckBox(holder).setTag(info);
        // Only the last row shows the bottom spacer.
        if (position == getItemCount() - 1) {
            CouponViewHolder.getSpacer(holder).setVisibility(View.VISIBLE);
        } else {
            CouponViewHolder.getSpacer(holder).setVisibility(View.GONE);
        }
    }

    public interface CouponSelectListener {
        void onCouponSelected(CouponInfo info);
    }

    /**
     * An inner class, so its constructor can attach the adapter's own checkListener to each row's
     * checkbox.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public View bgView;
        public ImageView iconImage;
        public TextView typeText;
        public TextView valueText;
        public TextView conditionText;
        public TextView contentText;
        public TextView scopeText;
        public TextView dateText;
        public CheckBox checkBox;
        public Space spacer;

        /**
         * Looks up the row's views once; typeText is only read for its colors during bind.
         */
        public CouponViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(ResourceIds.ViewIds.view_bg);
            iconImage = itemView.findViewById(ResourceIds.ViewIds.iv_tag);
            typeText = itemView.findViewById(ResourceIds.ViewIds.tv_type);
            valueText = itemView.findViewById(ResourceIds.ViewIds.tv_value);
            conditionText = itemView.findViewById(ResourceIds.ViewIds.tv_condition);
            contentText = itemView.findViewById(ResourceIds.ViewIds.tv_content);
            scopeText = itemView.findViewById(ResourceIds.ViewIds.tv_range);
            dateText = itemView.findViewById(ResourceIds.ViewIds.tv_time);

            spacer = itemView.findViewById(ResourceIds.ViewIds.space_bottom);
            checkBox = itemView.findViewById(ResourceIds.ViewIds.cb_select);
            checkBox.setOnClickListener(checkListener);
        }

        /**
         * These static accessors are how onBindViewHolder reaches the holder's views.
         */
        public static CheckBox getCheckBox(CouponViewHolder holder) {
            return holder.checkBox;
        }

        public static Space getSpacer(CouponViewHolder holder) {
            return holder.spacer;
        }

        public static TextView getTypeText(CouponViewHolder holder) {
            return holder.typeText;
        }

        public static TextView getValueText(CouponViewHolder holder) {
            return holder.valueText;
        }

        public static TextView getContentText(CouponViewHolder holder) {
            return holder.contentText;
        }

        public static View getBgView(CouponViewHolder holder) {
            return holder.bgView;
        }

        public static TextView getConditionText(CouponViewHolder holder) {
            return holder.conditionText;
        }

        public static TextView getDateText(CouponViewHolder holder) {
            return holder.dateText;
        }

        public static TextView getScopeText(CouponViewHolder holder) {
            return holder.scopeText;
        }

        public static ImageView getIconImage(CouponViewHolder holder) {
            return holder.iconImage;
        }
    }
}
