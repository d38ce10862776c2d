/*
 * Base tab view: a white, centred horizontal LinearLayout holding one styled label, with a stored
 * index and an optional width cap applied while measuring. Subclasses add their count views after
 * the label.
 */
package app.ui.tabs;

import app.device.ResourceIds;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabItem extends LinearLayout {

  public int maxTabWidth;
  /**
   * Stored for callers only; layout and measuring here never read it.
   */
  public int index;

  public TabItem(Context context,  CharSequence text) {
    super(context);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.WHITE);
    TextView textView = new TextView(context, null, ResourceIds.attr.tabTextStyle);
    textView.setText(text);
    textView.setIncludeFontPadding(false);
    addView(textView);
  }

  public void setMaxTabWidth(int maxTabWidth) {
    this.maxTabWidth = maxTabWidth;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  /**
   * adjust the tab's size when the text is too long to be shown
   */
  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // A cap of 0 or below keeps the natural width; otherwise a tab measuring 300 px with a 200 px
    // cap is measured again at exactly 200 px, with the original height spec.
    if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
      super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY),
          heightMeasureSpec);
    }
  }
}
