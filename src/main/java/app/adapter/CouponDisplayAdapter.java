/*
 * Shows a read-only list of CouponInfo rows in the item_coupon layout, keyed by coupon id. The
 * view holder finds each child view once and hides the selection checkbox, and onBindViewHolder
 * fills those views for one coupon each time a row is shown or recycled.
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

import app.device.ResourceIds.ColorIds;
import app.device.ResourceIds.DrawableIds;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.CouponInfo;

/**
 * 优惠券列表（仅展示，不可选择）
 */
public class CouponDisplayAdapter extends BaseRecyclerAdapter<CouponInfo, CouponDisplayAdapter.CouponViewHolder> {

    public CouponDisplayAdapter() {
    }

    // 分享券页按类型建列表，展示相同
    public CouponDisplayAdapter(int type) {
    }

    @Override
    protected String getItemId(CouponInfo couponInfo) {
        return couponInfo.getCouponId();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // Every visual property is set on each bind because holders are reused, so a row must not
        // keep the colours or visibility of a coupon it showed before.
        super.onBindViewHolder(holder, position);
        CouponInfo info = getDataAtIndex(position);
        // Gives the value text the same colour state list as the type text, so the two always
        // match.
        holder.valueText.setTextColor(holder.typeText.getTextColors());
        holder.contentText.setTextColor(holder.contentText.getContext().getResources().getColor(ColorIds.text_coupon_content));
        holder.bgView.setBackgroundResource(DrawableIds.bg_coupon);
        holder.valueText.setText(info.getValueText());
        // Fills the limit into the format string, for example a limit text of "10" gives "满10可用".
        holder.conditionText.setText(String.format("满%s可用", info.getLimitValueText()));
        holder.contentText.setText(info.getContent());
        holder.timeText.setText(info.getTime());
        // A null range clears the text. The "适用范围：" prefix is added only when the coupon has no
        // share info, so a range of "全部游戏" shows as "适用范围：全部游戏" normally and as bare "全部游戏" on a
        // shared coupon.
        holder.rangeText.setText(info.getRange() != null ? ((info.getShareInfo() == null ? "适用范围：" : "") + info.getRange()) : "");
        // The tag image shows only for type "4"; any other type, including null, hides it.
        holder.tagImage.setVisibility(TextUtils.equals(info.getType(), "4") ? View.VISIBLE : View.GONE);
        // The bottom spacer shows only on the last row; with 3 coupons only position 2 shows it,
        // which pads the end of the list.
        holder.spaceBottom.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public View bgView;
        public ImageView tagImage;
        public TextView typeText;
        public TextView valueText;
        public TextView conditionText;
        public TextView contentText;
        public TextView rangeText;
        public TextView timeText;
        public Space spaceBottom;

        public CouponViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(ViewIds.view_bg);
            tagImage = itemView.findViewById(ViewIds.iv_tag);
            typeText = itemView.findViewById(ViewIds.tv_type);
            valueText = itemView.findViewById(ViewIds.tv_value);
            conditionText = itemView.findViewById(ViewIds.tv_condition);
            contentText = itemView.findViewById(ViewIds.tv_content);
            rangeText = itemView.findViewById(ViewIds.tv_range);
            timeText = itemView.findViewById(ViewIds.tv_time);
            spaceBottom = itemView.findViewById(ViewIds.space_bottom);
            // 不可选择，隐藏选择框
            CheckBox checkBox = itemView.findViewById(ViewIds.cb_select);
            // Runs once per holder, so the checkbox stays hidden across every bind.
            checkBox.setVisibility(View.GONE);
        }
    }
}
