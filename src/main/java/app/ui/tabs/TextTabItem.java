/*
 * Plain tab item that shows only its label, with no count view.
 */
package app.ui.tabs;

import android.content.Context;

public class TextTabItem extends TabItem {
  public TextTabItem(Context context, CharSequence text) {
    super(context, text);
  }
}
