/*
 * Single-choice list of VIP plans. selectedPosition starts at -1, and getSelectedOption turns it
 * into the item at that position, else the first recommended item, else the first item.
 * onBindViewHolder marks a row selected when its item is that same object. A click stores the
 * row's position and redraws the whole list so the old selection clears.
 */
package app.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.VipOptionInfo;

/**
 * VIP可开通的选项（单选）
 */
public class VipOptionAdapter extends BaseRecyclerAdapter<VipOptionInfo, VipOptionAdapter.VipOptionViewHolder> {
    // 选中项，-1 时默认选中推荐项或第一项
    public int selectedPosition = -1;

    /**
     * 当前选中的选项
     */
    public VipOptionInfo getSelectedOption() {
        // A null result here falls through to the first recommended option, then to index 0.
        VipOptionInfo option = getDataAtIndex(selectedPosition);
        if (option != null) {
            return option;
        }
        // Example: with options [A, B(recommended), C] and nothing clicked, B is returned; with
        // none recommended, A is.
        for (VipOptionInfo info : getDatas()) {
            if (info.isRecommend()) {
                return info;
            }
        }
        // With an empty list the loop finds nothing, and the result is whatever getDataAtIndex
        // returns for index 0.
        return getDataAtIndex(0);
    }

    @Override
    public VipOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_vip_option, parent, false));
    }

    @Override
    public void onBindViewHolder(VipOptionViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        VipOptionInfo option = getDataAtIndex(position);
        holder.titleText.setText(option.getTitle());
        // The price is shown as its raw value after a currency sign, with no formatting.
        holder.priceText.setText("¥" + option.getPrice());
        // Visibility depends only on whether the old price string is empty, and the text is set
        // even when the view is hidden.
        holder.oldPriceText.setVisibility(TextUtils.isEmpty(option.getOldPrice()) ? View.GONE : View.VISIBLE);
        holder.oldPriceText.setText("¥" + option.getOldPrice());
        // The strike-through flag is OR-ed in, so repeated binds leave it on and never turn it
        // off.
        holder.oldPriceText.setPaintFlags(holder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.coinText.setText(option.getRebateCoin());
        holder.recommendText.setVisibility(option.isRecommend() ? View.VISIBLE : View.GONE);
        // Compared by reference, so a row is selected only when its item is the very object
        // getSelectedOption returned.
        holder.itemView.setSelected(option == getSelectedOption());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; notifyDataSetChanged rebinds every row, which
                // refreshes each row's selected state and its captured position.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public static class VipOptionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView priceText;
        public TextView oldPriceText;
        public TextView coinText;
        public TextView recommendText;

        public VipOptionViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.tv_vip_option_title);
            priceText = itemView.findViewById(ViewIds.tv_vip_option_price);
            oldPriceText = itemView.findViewById(ViewIds.tv_vip_option_old_price);
            coinText = itemView.findViewById(ViewIds.tv_vip_option_coin);
            recommendText = itemView.findViewById(ViewIds.tv_vip_option_recommend);
        }
    }
}
