/*
 * Lists rebate records as rows that show an app name, a role name, a credited amount, a pay time
 * and a status label with a tinted icon. All text and colours are set in onBindViewHolder from
 * each RebateRecordInfo, while the holder only caches its view lookups. Rows are inflated with the
 * context held by AppContextHolder, and colours are read from the row view's own context.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContextHolder;
import app.device.ResourceIds.ColorIds;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.RebateRecordInfo;

public class RebateRecordAdapter extends BaseRecyclerAdapter<RebateRecordInfo, RebateRecordAdapter.RebateRecordViewHolder> {

    @Override
    public RebateRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RebateRecordViewHolder(LayoutInflater.from(AppContextHolder.getContext()).inflate(LayoutIds.item_rebate_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RebateRecordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RebateRecordInfo rebateRecordInfo = getDataAtIndex(position);
        RebateRecordViewHolder.getTitleText(holder).setText(rebateRecordInfo.getAppName());
        // Role and amount are built by string concatenation around fixed labels. The amount gets a
        // leading plus sign and a currency suffix, so a formatted value of 10.00 becomes +10.00
        // followed by the suffix.
        RebateRecordViewHolder.getRoleText(holder).setText("角色名称：" + rebateRecordInfo.getRoleName());
        RebateRecordViewHolder.getAmountText(holder).setText("+" + rebateRecordInfo.getFormattedMoney() + "元");
        RebateRecordViewHolder.getTimeText(holder).setText(rebateRecordInfo.getPayTimeStr());
        // Status 2 uses the rejected colour resource and status 1 the applied one. The same colour
        // tints both the label text and the icon's colour filter, so the two stay matched.
        if (rebateRecordInfo.getStatus() == 2) {
            RebateRecordViewHolder.getStatusText(holder).setText("驳回");
            int color = holder.itemView.getContext().getResources().getColor(ColorIds.text_rejected);
            RebateRecordViewHolder.getStatusText(holder).setTextColor(color);
            RebateRecordViewHolder.getStatusIcon(holder).setColorFilter(color);
        } else if (rebateRecordInfo.getStatus() == 1) {
            RebateRecordViewHolder.getStatusText(holder).setText("已申请");
            int color = holder.itemView.getContext().getResources().getColor(ColorIds.text_applied);
            RebateRecordViewHolder.getStatusText(holder).setTextColor(color);
            RebateRecordViewHolder.getStatusIcon(holder).setColorFilter(color);
        }
    }

    /**
     * Caches the six views that a record row fills in, so binding needs no more lookups.
     */
    public static class RebateRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView statusText;
        public ImageView statusIcon;
        public TextView titleText;
        public TextView roleText;
        public TextView amountText;

        public RebateRecordViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(ViewIds.tv_time);
            // The status label is found under the btn_status id.
            statusText = itemView.findViewById(ViewIds.btn_status);
            statusIcon = itemView.findViewById(ViewIds.iv_status);
            titleText = itemView.findViewById(ViewIds.tv_title);
            roleText = itemView.findViewById(ViewIds.tv_role_name);
            amountText = itemView.findViewById(ViewIds.tv_amount);
        }

        public static TextView getTitleText(RebateRecordViewHolder vh){
            return vh.titleText;
        }

        public static TextView getRoleText(RebateRecordViewHolder vh){
            return vh.roleText;
        }

        public static TextView getAmountText(RebateRecordViewHolder vh){
            return vh.amountText;
        }

        public static TextView getTimeText(RebateRecordViewHolder vh){
            return vh.timeText;
        }

        public static TextView getStatusText(RebateRecordViewHolder vh){
            return vh.statusText;
        }

        public static ImageView getStatusIcon(RebateRecordViewHolder vh){
            return vh.statusIcon;
        }
    }

}
