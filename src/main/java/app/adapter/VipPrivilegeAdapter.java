/*
 * Adapter for the VIP privilege list, where each row shows an icon, a title and a description.
 * Icons go through one ImageLoader owned by the adapter, which is given the same drawable id twice
 * along with the item's icon value. The title and description are set as plain text.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ImageLoader;
import app.device.ResourceIds.DrawableIds;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.common.entity.VipPrivilegeInfo;

/**
 * VIP特权列表（每项高96dp）
 */
public class VipPrivilegeAdapter extends BaseRecyclerAdapter<VipPrivilegeInfo, VipPrivilegeAdapter.VipPrivilegeViewHolder> {
    /**
     * One loader instance serves every row of this adapter.
     */
    public ImageLoader imageLoader = new ImageLoader();

    @Override
    public VipPrivilegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipPrivilegeViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_vip_privilege, parent, false));
    }

    @Override
    public void onBindViewHolder(VipPrivilegeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VipPrivilegeInfo info = getDataAtIndex(position);
        // Both resource arguments are ic_vip_privilege, and the item's icon value is passed last.
        imageLoader.display(holder.iconImage, DrawableIds.ic_vip_privilege, DrawableIds.ic_vip_privilege, info.getIcon());
        holder.titleText.setText(info.getTitle());
        // setText with a plain string, so any markup in the description shows as literal text.
        holder.descriptionText.setText(info.getDescription());
    }

    /**
     * Caches the three views, found once per inflated row.
     */
    public static class VipPrivilegeViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public TextView titleText;
        public TextView descriptionText;

        public VipPrivilegeViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(ViewIds.iv_vip_privilege_icon);
            titleText = itemView.findViewById(ViewIds.tv_vip_privilege_title);
            descriptionText = itemView.findViewById(ViewIds.tv_vip_privilege_desc);
        }
    }
}
