/*
 * A horizontal tab strip for a paged view. setData stores titles and badge counts, rebuildTabs
 * creates one clickable container per title with a centered title and a badge to its right, and
 * updateTabStyles restyles the tabs for a selected index. tabWidth is fixTabWidth when one is set;
 * otherwise it is the view width divided by tabCount, recomputed in onSizeChanged and setData.
 * onPageScrolled turns a page position and fraction into indicatorOffset, and dispatchDraw draws
 * the indicator bar and optional dividers over the children. Style setters only store values, so
 * they take effect on the next setData or updateTabStyles call.
 */
package com.brivivia.sdk.ui.widget;

import app.device.DeviceUtil;
import app.device.ResourceIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SimpleViewPagerIndicator extends LinearLayout {
    /**
     * Stays null until setData; rebuildTabs and updateTabStyles dereference it, so neither may run
     * before setData.
     */
    public String[] titles;
    /**
     * Parallel to titles and must be at least as long. setData fills it with zeros when none is
     * given.
     */
    public int[] badgeCounts;
    /**
     * Takes indicatorColor once, in the constructor.
     */
    public Paint indicatorPaint = new Paint();
    public Paint linePaint = new Paint();
    public boolean drawVerticalLine = false;
    /**
     * When set, badges render as a small dot with no text; this takes priority over
     * redNumBackground.
     */
    public boolean redPoint = false;
    public int tabCount;
    /**
     * Pixel width of one tab, shared by the divider positions, the indicator rectangle and
     * indicatorOffset.
     */
    public int tabWidth;
    public int textDpSize = 16;
    public int textSelectDpSize = 16;
    /**
     * A value of 0 or less makes rebuildTabs give every tab weight 1 so the tabs share the width
     * equally.
     */
    public int fixTabWidth;
    public int titlePaddingTop;
    public int indicatorColor = getResources().getColor(ResourceIds.ColorIds.indicator);
    public int colorTextNormal = getResources().getColor(ResourceIds.ColorIds.secondaryText);
    public int colorTextSelected = getResources().getColor(ResourceIds.ColorIds.primaryText);
    public int numColorUnselected = getResources().getColor(ResourceIds.ColorIds.secondaryText);
    public int numColorSelected = getResources().getColor(ResourceIds.ColorIds.primaryText);
    public int lineColor = getResources().getColor(ResourceIds.ColorIds.divider);
    /**
     * Horizontal pixel shift of the indicator, set by onPageScrolled.
     */
    public float indicatorOffset;
    public IndicatorClickListener onItemClickListener;
    public boolean redNumBackground;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(DeviceUtil.dpToPx(4.0F));

        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1);
    }

    /**
     * Drawing after super puts the dividers and indicator on top of the tab views.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        //画分割线
        if (drawVerticalLine) {
            for (int i = 0; i < tabCount - 1; i++) {
                // Example: 3 tabs at tabWidth 100 give dividers at x = 100 and 200, none at the
                // outer edges.
                float lineX = tabWidth * (i + 1);
                canvas.drawLine(lineX, 0, lineX, getHeight(), linePaint);
            }
        }

        // save and restore keep the translation from leaking into later drawing.
        canvas.save();
        canvas.translate(indicatorOffset, getHeight() - dpToPx(10));
        // Integer math multiplies before dividing. With tabWidth 140 the bar spans 60 to 80 px, a
        // seventh of the tab centered in it, and it is 4 dp tall with 2 dp corners, 10 dp above
        // the bottom edge.
        canvas.drawRoundRect(new RectF(tabWidth * 3 / 7, 0, tabWidth * 4 / 7, dpToPx(4)), dpToPx(2), dpToPx(2), indicatorPaint);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel; for example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getColorTextNormal() {
        return colorTextNormal;
    }

    public int getColorTextSelected() {
        return colorTextSelected;
    }

    public int getFixTabWidth() {
        return fixTabWidth;
    }

    public int getTextDpSize() {
        return textDpSize;
    }

    public int getTextSelectDpSize() {
        return textSelectDpSize;
    }

    /**
     * Existing children are dropped and rebuilt from titles and badgeCounts. Each container's
     * Integer tag is its index, which both the click handler and updateTabStyles' findViewWithTag
     * rely on.
     */
    public final void rebuildTabs() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        final int itemCount = titles.length;
        setWeightSum(itemCount);
        for (int i = 0; i < itemCount; i++) {
            RelativeLayout rl = new RelativeLayout(getContext());
            LayoutParams params = new LayoutParams(fixTabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            if (fixTabWidth <= 0) {
                params.weight = 1;
            }
            rl.setLayoutParams(params);
            addView(rl, params);
            rl.setTag(i);
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick((int) v.getTag());
                    }
                }
            });

            TextView textView = new TextView(getContext());
            // Every title shares one id; this works because each RIGHT_OF rule resolves only
            // within its own RelativeLayout.
            textView.setId(ResourceIds.ViewIds.indicatorTitle);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(titleParams);
            textView.setTag("title");
            textView.setTextColor(colorTextNormal);
            textView.setText(titles[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textDpSize);
            textView.setPadding(0, titlePaddingTop, 0, 0);
            rl.addView(textView);

            TextView numView = new TextView(getContext());
            RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            numParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
            numView.setLayoutParams(numParams);
            numView.setTag("num");
            // The badge is hidden for counts of 0 or less. Counts above 99 read "99+": 150 shows
            // "99+", while 7 shows "7".
            numView.setVisibility(badgeCounts[i] > 0 ? VISIBLE : GONE);
            numView.setText(redPoint ? "" : (badgeCounts[i] > 99 ? "99+" : String.valueOf(badgeCounts[i])));
            // numParams is the same object already set on numView, so the height and margin
            // changes below still apply. The three branches draw a dot, a red number pill, or a
            // plain number pill.
            if (redPoint) {
                numView.setHeight(dpToPx(5));
                numView.setWidth(dpToPx(5));
                numView.setBackgroundResource(ResourceIds.DrawableIds.badgeRedBackground);
                numParams.topMargin = dpToPx(15);
            } else if (redNumBackground) {
                numParams.height = dpToPx(15);
                numView.setGravity(Gravity.CENTER);
                numView.setPadding(dpToPx(5), 0, dpToPx(5), 0);
                numView.setBackgroundResource(ResourceIds.DrawableIds.badgeRedBackground);
                numView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                numView.setTextColor(getResources().getColor(ResourceIds.ColorIds.badgeText));
                numParams.topMargin = dpToPx(10);
            } else {
                numParams.height = dpToPx(15);
                numView.setGravity(Gravity.CENTER);
                numView.setPadding(dpToPx(5), 0, dpToPx(5), 0);
                numView.setBackgroundResource(ResourceIds.DrawableIds.badgeBackground);
                numView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                numView.setTextColor(getResources().getColor(ResourceIds.ColorIds.badgeText));
                numParams.topMargin = dpToPx(10);
            }
            rl.addView(numView);
        }
    }

    public void setColorTextNormal(int colorTextNormal) {
        this.colorTextNormal = colorTextNormal;
    }

    public void setColorTextSelected(int colorTextSelected) {
        this.colorTextSelected = colorTextSelected;
    }

    public void setDrawVerticalLine(boolean drawVerticalLine) {
        this.drawVerticalLine = drawVerticalLine;
    }

    /**
     * Sets tabWidth too, so the indicator and divider geometry uses the fixed width before any
     * layout pass.
     */
    public void setFixTabWidth(int fixTabWidth) {
        this.fixTabWidth = fixTabWidth;
        this.tabWidth = fixTabWidth;
    }

    public void setHasRedNumBackground(boolean redNumBackground) {
        this.redNumBackground = redNumBackground;
    }

    public void setOnIndicatorItemClickListener(IndicatorClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: width 1080 with 4 tabs and no fixed width gives tabWidth 270. Before setData,
        // tabCount is 0 and tabWidth falls back to fixTabWidth.
        if (tabCount > 0 && fixTabWidth == 0) {
            tabWidth = w / tabCount;
        } else {
            tabWidth = fixTabWidth;
        }
    }

    public void setTextDpSize(int textDpSize) {
        this.textDpSize = textDpSize;
    }

    public void setTextSelectDpSize(int textSelectDpSize) {
        this.textSelectDpSize = textSelectDpSize;
    }

    public void setTitlePaddingTop(int titlePaddingTop) {
        this.titlePaddingTop = titlePaddingTop;
    }

    public void setTitles(String[] titles) {
        setData(titles, null);
    }

    /**
     * Containers are found by their Integer tag and skipped if missing. An index matching no tab,
     * such as -1, styles every tab as unselected. The selected tab gets the selected color, the
     * selected size and bold. Badge text uses the fixed badge color in red mode; otherwise it uses
     * the selected or unselected number color, overriding the color set in rebuildTabs.
     */
    public void updateTabStyles(int selectedItem) {
        for (int i = 0; i < titles.length; i++) {
            ViewGroup rl = (ViewGroup) findViewWithTag(i);
            if (rl == null) {
                continue;
            }

            TextView text = (TextView) rl.findViewWithTag("title");
            TextView num = (TextView) rl.findViewWithTag("num");

            text.setTextColor(i == selectedItem ? colorTextSelected : colorTextNormal);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i == selectedItem ? textSelectDpSize : textDpSize);
            text.setTypeface(Typeface.defaultFromStyle(i == selectedItem ? Typeface.BOLD : Typeface.NORMAL));
            num.setTextColor(redNumBackground ? getResources().getColor(ResourceIds.ColorIds.badgeText) : (i == selectedItem ? numColorSelected : numColorUnselected));
        }
    }

    public interface IndicatorClickListener {
        void onItemClick(int pos);
    }

    /**
     * Example: tabWidth 200 at position 1 with offset 0.5 puts the indicator 300 px from the left.
     * Before setData, tabCount is 0 and the call is ignored.
     */
    public void onPageScrolled(int position, float positionOffset) {
        if (tabCount == 0) {
            return;
        }
        indicatorOffset = tabWidth * (position + positionOffset);
        invalidate();
    }

    /**
     * null titles are ignored and leave the current tabs untouched. Each call rebuilds every tab
     * and resets the styling to the first tab.
     */
    public void setData(String[] titles, int[] badgeCounts) {
        if (titles == null) {
            return;
        }

        this.titles = titles;
        this.badgeCounts = badgeCounts;
        if (badgeCounts == null) {
            this.badgeCounts = new int[titles.length];
        }
        tabCount = titles.length;
        // 已布局过时尺寸不再变化，onSizeChanged不会再来，这里按当前宽度重算页签宽度
        if (tabCount > 0 && fixTabWidth == 0) {
            tabWidth = getWidth() / tabCount;
        }
        rebuildTabs();
        updateTabStyles(0);
    }
}
