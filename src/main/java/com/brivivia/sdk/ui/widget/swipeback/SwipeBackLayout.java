/*
 * Holds the window's content view and lets a drag that starts at the left edge slide it to the
 * right. ViewDragHelper drives the drag through DragCallback, which updates contentLeft and
 * scrollPercent; onLayout places the content from contentLeft, and listeners are told of edge
 * touches, threshold crossings and state changes. On release the content settles either back to 0
 * or fully off to the right, and reaching full width finishes the activity with no transition.
 * attachToActivity must run before the first layout, because onLayout uses contentView.
 */
package com.brivivia.sdk.ui.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 左边缘右滑关闭页面的容器
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * 滑动超过该比例时松手关闭页面
     */
    public static final float SCROLL_THRESHOLD = 0.3f;

    public Activity activity;
    public View contentView;
    public ViewDragHelper dragHelper;
    public List<SwipeListener> listeners = new ArrayList<>();
    /**
     * Share of the content width dragged off, from 0 to 1; a value of 1 means the content is fully
     * off-screen, which finishes the activity.
     */
    public float scrollPercent;
    /**
     * Set on the first crossing of SCROLL_THRESHOLD during a drag, so onScrollOverThreshold fires
     * once until the drag falls back below the threshold or a new edge touch clears the flag.
     */
    public boolean overThreshold;
    /**
     * Current left offset of the content, so a relayout during a drag keeps the view where the
     * finger put it.
     */
    public int contentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags that begin at the left edge are tracked; tryCaptureView checks this for each
        // pointer.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 将页面内容放入本容器
     *
     * @param activity 页面
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // Moves the decor's first child into this layout and puts this layout into the decor in
        // its place, so all window content moves with the drag. The child is removed before
        // addView because a view can have only one parent.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper also
        // sees the move and up events.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only contentView is laid out, shifted right by contentLeft, so a relayout during a drag
        // keeps the offset.
        contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    @Override
    public void computeScroll() {
        // Advances the settle started in onViewReleased by one step per frame until the helper
        // reports that it has stopped.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    public class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Listeners hear about any left-edge touch, but a drag is captured only when the
            // touched child is the content view.
            boolean edgeTouched = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edgeTouched) {
                overThreshold = false;
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
                }
            }
            return child == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The content can move only to the right, up to its own width; on a 1080-wide view a
            // drag to -50 stays at 0 and one to 1200 stops at 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // For example, left 324 on a 1080-wide view gives 0.3, which is exactly the threshold.
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            if (scrollPercent < SCROLL_THRESHOLD) {
                overThreshold = false;
            } else if (!overThreshold && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            invalidate();
            // The isFinishing check stops a second finish, since position updates can still arrive
            // after the first one.
            if (scrollPercent >= 1 && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling closes the page. With no horizontal velocity the position
            // decides: 0.5 closes and 0.2 returns, and exactly 0.3 returns because the test is
            // strict. A leftward fling always returns to 0.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? releasedChild.getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Every drag-state change is reported together with the scroll fraction at that
            // moment.
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }

    /**
     * 滑动监听
     */
    public interface SwipeListener {

        /**
         * 触摸到边缘
         *
         * @param edgeFlag 边缘
         */
        void onEdgeTouch(int edgeFlag);

        /**
         * 第一次滑动超过关闭阈值
         */
        void onScrollOverThreshold();

        /**
         * 滑动状态改变
         *
         * @param state         状态
         * @param scrollPercent 滑动比例
         */
        void onScrollStateChange(int state, float scrollPercent);
    }
}
