/*
 * Shows payment records as rows with a header and a collapsible detail section; a tap on the
 * header toggles the detail and swaps the arrow icon. During bind, the header gets its holder as
 * its tag, so the single shared listener knows which row's views to change. Expanded state lives
 * only in the views: every bind collapses the row again, so a row that is rebound or reused starts
 * closed.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.PayRecordInfo;

import app.core.AppContextHolder;
import app.device.ResourceIds;

public class PayRecordAdapter extends BaseRecyclerAdapter<PayRecordInfo, PayRecordAdapter.PayRecordViewHolder> {

    /**
     * Gets the holder from the header's tag set in onBindViewHolder; a visible detail is hidden
     * with the collapsed arrow, and any other visibility is shown with the expanded arrow.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PayRecordAdapter.PayRecordViewHolder holder = (PayRecordAdapter.PayRecordViewHolder) view.getTag();

            // 展开或收起详情
            if (PayRecordAdapter.PayRecordViewHolder.getDetailLayout(holder).getVisibility() == View.VISIBLE) {
                PayRecordAdapter.PayRecordViewHolder.getDetailLayout(holder).setVisibility(View.GONE);
                PayRecordAdapter.PayRecordViewHolder.getArrowImage(holder).setImageResource(ResourceIds.DrawableIds.ic_collapsed);

            } else {
                PayRecordAdapter.PayRecordViewHolder.getDetailLayout(holder).setVisibility(View.VISIBLE);
                PayRecordAdapter.PayRecordViewHolder.getArrowImage(holder).setImageResource(ResourceIds.DrawableIds.ic_expanded);
            }
        }
    };

    @Override
    public PayRecordAdapter.PayRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the app-wide context from AppContextHolder; attachToRoot is false because
        // the RecyclerView attaches the row.
        return new PayRecordAdapter.PayRecordViewHolder(
                LayoutInflater.from(AppContextHolder.getContext()).inflate(ResourceIds.LayoutIds.item_pay_record, parent, false));
    }


    @Override
    public void onBindViewHolder(PayRecordAdapter.PayRecordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PayRecordInfo item = getDataAtIndex(position);
        PayRecordAdapter.PayRecordViewHolder.getTimeText(holder).setText(item.getTimeStr());
        // Concatenating with an empty string hands the amount to setText as a String.
        PayRecordAdapter.PayRecordViewHolder.getAmountText(holder).setText(item.getMoney() + "");
        PayRecordAdapter.PayRecordViewHolder.getPayTypeText(holder).setText(item.getPayTypeDesc());
        PayRecordAdapter.PayRecordViewHolder.getTargetText(holder).setText(item.getTargetDesc());
        PayRecordAdapter.PayRecordViewHolder.getRemarkText(holder).setText(item.getTip());
        // Prefixes the order id with a label, e.g. order id "A1" shows as "订单号：A1".
        PayRecordAdapter.PayRecordViewHolder.getOrderNoText(holder).setText("订单号：" + item.getOrderId());
        // 复用的行先收起详情
        PayRecordAdapter.PayRecordViewHolder.getDetailLayout(holder).setVisibility(View.GONE);
        // The arrow is reset too, so its icon matches the hidden detail.
        PayRecordAdapter.PayRecordViewHolder.getArrowImage(holder).setImageResource(ResourceIds.DrawableIds.ic_collapsed);

        // The holder is stored on the header for the shared listener to read back; the same
        // listener instance is attached to every row.
        PayRecordAdapter.PayRecordViewHolder.getHeaderLayout(holder).setTag(holder);
        PayRecordAdapter.PayRecordViewHolder.getHeaderLayout(holder).setOnClickListener(itemClickListener);

    }


    /**
     * Static nested holder that keeps references to a row's views so bind and the click listener
     * avoid repeated lookups.
     */
    public static class PayRecordViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout headerLayout;
        public LinearLayout detailLayout;
        public TextView timeText;
        public TextView amountText;
        public TextView payTypeText;
        public TextView targetText;
        public TextView remarkText;

        public TextView orderNoText;
        public ImageView arrowImage;


        /**
         * Only looks up views; the header's click listener is attached in onBindViewHolder, not
         * here.
         */
        public PayRecordViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(ResourceIds.ViewIds.layout_header);
            timeText = itemView.findViewById(ResourceIds.ViewIds.tv_time);
            amountText = itemView.findViewById(ResourceIds.ViewIds.tv_money);
            payTypeText = itemView.findViewById(ResourceIds.ViewIds.tv_pay_type);
            targetText = itemView.findViewById(ResourceIds.ViewIds.tv_target);
            arrowImage = itemView.findViewById(ResourceIds.ViewIds.iv_arrow);
            detailLayout = itemView.findViewById(ResourceIds.ViewIds.layout_detail);
            remarkText = itemView.findViewById(ResourceIds.ViewIds.tv_tip);
            orderNoText = itemView.findViewById(ResourceIds.ViewIds.tv_order_id);
        }

        /**
         * These static accessors are used by onBindViewHolder and the click listener to reach the
         * holder's views.
         */
        public static TextView getTimeText(PayRecordViewHolder holder) {
            return holder.timeText;
        }

        public static TextView getAmountText(PayRecordViewHolder holder) {
            return holder.amountText;
        }

        public static TextView getPayTypeText(PayRecordViewHolder holder) {
            return holder.payTypeText;
        }

        public static TextView getTargetText(PayRecordViewHolder holder) {
            return holder.targetText;
        }

        public static TextView getRemarkText(PayRecordViewHolder holder) {
            return holder.remarkText;
        }

        public static TextView getOrderNoText(PayRecordViewHolder holder) {
            return holder.orderNoText;
        }


        public static RelativeLayout getHeaderLayout(PayRecordViewHolder holder) {
            return holder.headerLayout;
        }

        public static LinearLayout getDetailLayout(PayRecordViewHolder holder) {
            return holder.detailLayout;
        }

        public static ImageView getArrowImage(PayRecordViewHolder holder) {
            return holder.arrowImage;
        }

    }
}
