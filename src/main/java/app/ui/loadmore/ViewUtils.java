package app.ui.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * inflate helpers for the load-more holders
 */
public class ViewUtils {

  /**
   * inflate the layout with the parent's LayoutParams, without attaching it
   */
  public static View inflate(ViewGroup parent, int layoutId) {
    return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
  }

  /**
   * nothing to bind: the holders look up no child views
   */
  public static void bind(View view) {
  }
}
