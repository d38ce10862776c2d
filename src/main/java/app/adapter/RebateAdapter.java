/*
 * Shows RebateInfo rows with a remotely loaded icon, the rebate content as the title, a time
 * string and a button. Every row's button shares one click listener, which reads the RebateInfo
 * from the button's tag and passes it to the RebateInfoPresenter given to the constructor. The
 * Activity used for inflation is taken from the first parent and kept for later rows.
 */
package app.adapter;

import app.presenter.RebateInfoPresenter;

import android.app.Activity;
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
import com.brivivia.sdk.common.entity.RebateInfo;
import com.brivivia.sdk.ui.widget.button.AlphaButton;

public class RebateAdapter extends BaseRecyclerAdapter<RebateInfo, RebateAdapter.RebateViewHolder> {

    public Activity activity;
    public RebateInfoPresenter listener;
    public ImageLoader imageLoader;

    public RebateAdapter(RebateInfoPresenter listener) {
        this.listener = listener;
        imageLoader = new ImageLoader();
    }

    @Override
    public RebateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set only once, from the first parent; the cast throws ClassCastException if that context
        // is not an Activity.
        if (activity == null) {
            activity = (Activity) parent.getContext();
        }
        return new RebateViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.item_rebate, parent, false));
    }

    @Override
    public void onBindViewHolder(RebateViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RebateInfo rebateInfo = getDataAtIndex(position);
        String icon = rebateInfo.getIcon();
        // The icon URL goes to the loader with the default rebate drawable in both of its drawable
        // arguments.
        imageLoader.display(RebateViewHolder.getIcon(holder), DrawableIds.ic_rebate_default, DrawableIds.ic_rebate_default, icon);
        RebateViewHolder.getTitle(holder).setText(rebateInfo.getContent());
        RebateViewHolder.getSubtitle(holder).setText(rebateInfo.getTimeStr());
        // The tag ties this row's RebateInfo to its button, so the single shared listener knows
        // which rebate was tapped without tracking positions.
        RebateViewHolder.getButton(holder).setTag(rebateInfo);
        RebateViewHolder.getButton(holder).setOnClickListener(clickListener);
    }

    /**
     * One instance serves every row and is set up when the adapter is constructed, before any
     * bind. A tap does nothing if the view has no RebateInfo tag or the presenter is null.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RebateInfo rebateInfo = (RebateInfo) v.getTag();
            if (rebateInfo != null && listener != null) {
                listener.setRebateInfo(rebateInfo);
            }
        }
    };

    /**
     * Looks up the status button, icon, title and subtitle once for each inflated row.
     */
    public static class RebateViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public AlphaButton button;

        public RebateViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(ViewIds.btn_status);
            icon = itemView.findViewById(ViewIds.iv_icon);
            title = itemView.findViewById(ViewIds.tv_title);
            subtitle = itemView.findViewById(ViewIds.tv_subtitle);
            itemView.findViewById(ViewIds.view_action_divider);
        }

        public static ImageView getIcon(RebateViewHolder vh) {
            return vh.icon;
        }

        public static TextView getTitle(RebateViewHolder vh) {
            return vh.title;
        }

        public static TextView getSubtitle(RebateViewHolder vh) {
            return vh.subtitle;
        }

        public static AlphaButton getButton(RebateViewHolder vh) {
            return vh.button;
        }
    }

}
