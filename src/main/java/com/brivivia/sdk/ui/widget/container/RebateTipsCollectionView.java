/*
 * Vertical list of rebate tips, built as one TextView per tip each time data is set.
 */
package com.brivivia.sdk.ui.widget.container;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ResourceIds;

import java.util.List;

/**
 * 返利提示列表
 */
public class RebateTipsCollectionView extends LinearLayout {

    public RebateTipsCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 显示提示，每条一行
     */
    public void setDatas(List<String> tips) {
        // Clearing first makes each call replace the list instead of appending to it.
        removeAllViews();
        // 3dp converted to pixels, e.g. density 2.0 gives 6 px, used above and below each line.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (String tip : tips) {
            TextView tipView = new TextView(getContext());
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tipView.setTextColor(getResources().getColor(ResourceIds.ColorIds.secondaryText));
            tipView.setPadding(0, padding, 0, padding);
            // Tips are parsed as HTML so markup like bold or color shows; a null tip gives an
            // empty line.
            tipView.setText(Html.fromHtml(tip == null ? "" : tip));
            // Each line takes the full width and only the height its text needs.
            addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
