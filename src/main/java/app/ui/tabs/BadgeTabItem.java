/*
 * Tab item with a small count badge beside its label. The badge TextView is built and added on the
 * first setCounts call, then shown with the count for positive values or hidden for zero and
 * below. The constructor calls setCounts only for a positive count, so a tab created with zero has
 * no badge until setCounts is called later.
 */
package app.ui.tabs;

import app.device.ResourceIds;
import app.device.DeviceUtil;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BadgeTabItem extends TabItem {
  public TextView badgeView;

  public BadgeTabItem(Context context, CharSequence text, int count) {
    super(context,  text);
    if (count > 0) {
      setCounts(count);
    }
  }

  public void setCounts(int count) {
    if (badgeView == null) {
      // a simple CountView implement
      badgeView = new TextView(getContext());
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DeviceUtil.dpToPx(13));
      params.setMargins(0, 0, 0, DeviceUtil.dpToPx(7));
      badgeView.setLayoutParams(params);
      badgeView.setBackgroundResource(ResourceIds.DrawableIds.tab_badge_bg);
      badgeView.setGravity(Gravity.CENTER);
      badgeView.setPadding(DeviceUtil.dpToPx(4), DeviceUtil.dpToPx(1), DeviceUtil.dpToPx(4), 0);
      badgeView.setTextColor(getResources().getColor(ResourceIds.ColorIds.tab_badge_text));
      badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
      badgeView.setIncludeFontPadding(false);
      addView(badgeView);
    }
    if (count > 0) {
      show();
      String countString = String.valueOf(count);
      // Counts above 99 are capped, so 150 shows "99+" while 99 shows "99".
      if (count > 99) {
        countString = "99+";
      }
      badgeView.setText(countString);
    } else {
      hide();
    }
  }

  public final void show() {
    if (badgeView != null) {
      badgeView.setVisibility(View.VISIBLE);
    }
  }

  public final void hide() {
    if (badgeView != null) {
      badgeView.setVisibility(View.GONE);
    }
  }
}
