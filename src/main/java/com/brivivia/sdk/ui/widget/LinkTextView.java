/*
 * TextView that reacts to taps on ClickableSpan links in its text and handles every other touch as
 * a normal TextView. A link under ACTION_DOWN makes the view consume that press so it also gets
 * the ACTION_UP, which fires the link's onClick.
 */
package com.brivivia.sdk.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 文字中的链接可点击，其他位置的点击交给父控件
 */
public class LinkTextView extends TextView {

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only down and up are checked, and only when the text carries spans; moves and cancels
        // always go to the normal handling.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) && getText() instanceof Spanned) {
            ClickableSpan link = findLink((Spanned) getText(), event);
            if (link != null) {
                if (action == MotionEvent.ACTION_UP) {
                    link.onClick(this);
                }
                // Consuming the down as well is what makes the matching up arrive here.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 查找点击位置的链接
     */
    public final ClickableSpan findLink(Spanned text, MotionEvent event) {
        // Layout is null before the text has been laid out, so no link can be found then.
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        // Converts the touch point into text layout coordinates, e.g. touch x 50 with 10 of left
        // padding and no scroll gives 40.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-length range returns spans covering that offset; when several overlap, the first
        // one returned wins.
        ClickableSpan[] links = text.getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
