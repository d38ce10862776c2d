/*
 * Tab item that adds a styled count in brackets after its label; the count view is created on the
 * first setCounts call, then shown for positive counts and hidden otherwise.
 */
package app.ui.tabs;

import app.device.ResourceIds;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class CountTabItem extends TabItem {

  public TextView countView;

  public CountTabItem(Context context, CharSequence text, int count) {
    super(context,  text);
    if (count > 0) {
      setCounts(count);
    }
  }

  public void setCounts(int count) {
    if (countView == null) {
      countView = new TextView(getContext(), null, ResourceIds.attr.tabCountStyle);
      addView(countView);
    }
    if (count > 0) {
      show();
      // For example, 5 is shown as "(5)"; no upper cap is applied here.
      countView.setText("(" + count + ")");
    } else {
      hide();
    }
  }

  public final void show() {
    if (countView != null) {
      countView.setVisibility(View.VISIBLE);
    }
  }

  public final void hide() {
    if (countView != null) {
      countView.setVisibility(View.GONE);
    }
  }
}
