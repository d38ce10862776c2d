/*
 * Swaps status views, such as loading, empty and retry placeholders, into a content area through a
 * ViewWrapper. StatusViewBuilder inflates the layout chosen by its type and applies the optional
 * text, image, height, top padding and click listener. StatusViewManager hands the built view to
 * the wrapper's attach method and removes it with clear. attachView, showView and hide skip their
 * work when the wrapper, or the view, is null.
 */
package app.nav;

import app.device.DeviceUtil;
import app.device.ResourceIds;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivia.framework.FwManager;
import com.brivivia.sdk.ui.widget.LoadingView;

import app.ui.widget.status.ViewWrapper;
import app.ui.widget.status.ViewWrapperImpl;

public class StatusViewManager {

   private ViewWrapper wrapper;

   public StatusViewManager(View content) {
      // Wraps a plain content view in ViewWrapperImpl, which does the attaching and clearing.
      this(new ViewWrapperImpl(content));
   }

   public StatusViewManager(ViewWrapper wrapper) {
      this.wrapper = wrapper;
   }

   public void hide() {
      if (wrapper != null) {
         wrapper.clear();
      }
   }

   /**
    * 显示加载视图
    */
   public void showLoading() {
      // Built without a parent, text or image, so the layout's own defaults are shown.
      View emptyView = StatusViewBuilder.create(StatusViewBuilder.LOADING)
         .build();
      showView(emptyView);
   }

   /**
    * 显示重试
    */
   public void showRetry(View.OnClickListener listener) {
      View retryView = StatusViewBuilder.create(StatusViewBuilder.RETRY)
         .setClickListener(listener)
         .build();
      // The listener is set on the whole retry layout, so a tap anywhere on it fires.
      attachView(retryView);
   }

   public void attachView(View view) {
      if (wrapper != null && view != null) {
         wrapper.attach(view);
      }
   }

   /**
    * Same steps as attachView: both skip a null view, which build returns for an unknown type.
    */
   public void showView(View view) {
      if (wrapper != null && view != null) {
         wrapper.attach(view);
      }
   }

   public static class StatusViewBuilder {

      public static final int LOADING = 0;
      public static final int EMPTY = 1;
      public static final int RETRY = 2;

      /**
       * One of LOADING, EMPTY or RETRY; build picks the layout from it.
       */
      private int type;
      private ViewGroup parent;
      private int imageRes;
      private String text;
      private View.OnClickListener clickListener;
      /**
       * height and topPadding take effect only when above 0, and imageRes only when it is not 0.
       */
      private int height;
      private int topPadding;

      public StatusViewBuilder(int type) {
         this.type = type;
      }

      public static StatusViewBuilder create(int type) {
         return new StatusViewBuilder(type);
      }

      public StatusViewBuilder setParent(ViewGroup parent) {
         this.parent = parent;
         return this;
      }


      public StatusViewBuilder setText(String text) {
         this.text = text;
         return this;
      }

      public StatusViewBuilder setClickListener(View.OnClickListener listener) {
         this.clickListener = listener;
         return this;
      }

      public View build() {
         View view = null;
         // Any other type leaves view null.
         switch (type) {
            case LOADING:
               view = createLoadingView();
               break;
            case EMPTY:
               view = createEmptyView();
               break;
            case RETRY:
               view = createRetryView();
               break;
         }
         return view;
      }


      private LinearLayout createLoadingView() {
         // View.inflate with a non-null parent attaches the layout to that parent and returns the
         // parent. With parent null it returns the inflated layout itself, whose layout params are
         // then null.
         LinearLayout layout = (LinearLayout) View.inflate(FwManager.getContext(),
            ResourceIds.LayoutIds.STATUS_LOADING, parent);

         LoadingView iv = (LoadingView) layout.findViewById(ResourceIds.ViewIds.LOADING_VIEW);
         TextView tv = (TextView) layout.findViewById(ResourceIds.ViewIds.TIP_TEXT);

         ViewGroup.LayoutParams params = layout.getLayoutParams();
         // The height override needs both existing layout params and a positive height; otherwise
         // the inflated height stands.
         if(params != null && height > 0) {
            params.height = height;
         }
         // A positive topPadding, in dp converted by dpToPx, pins the content to the top centre;
         // otherwise the content is centred both ways.
         if(topPadding > 0){
            layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            layout.setPadding(0, DeviceUtil.dpToPx(topPadding), 0, 0);
         }else{
            layout.setGravity(Gravity.CENTER);
         }

         if (imageRes != 0) {
            iv.setImageResource(imageRes);
         }

         // An empty or null text keeps the text from the layout file.
         if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
         }

         if (clickListener != null) {
            layout.setOnClickListener(clickListener);
         }

         return layout;
      }

      private LinearLayout createEmptyView() {
         // With attachToRoot false the inflated layout comes back unattached but with layout
         // params made by parent, so the height override can apply when a parent was set.
         LinearLayout layout = (LinearLayout) LayoutInflater.from(FwManager.getContext())
            .inflate(ResourceIds.LayoutIds.STATUS_EMPTY, parent, false);
         ImageView iv = (ImageView) layout.findViewById(ResourceIds.ViewIds.EMPTY_ICON);
         TextView tv = (TextView) layout.findViewById(ResourceIds.ViewIds.TIP_TEXT);

         ViewGroup.LayoutParams params = layout.getLayoutParams();
         if(params != null && height > 0) {
            params.height = height;
         }
         if(topPadding > 0){
            layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            layout.setPadding(0, DeviceUtil.dpToPx(topPadding), 0, 0);
         }else{
            layout.setGravity(Gravity.CENTER);
         }

         if (imageRes != 0) {
            iv.setImageResource(imageRes);
         }

         if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
         }

         if (clickListener != null) {
            layout.setOnClickListener(clickListener);
         }

         return layout;
      }

      private LinearLayout createRetryView() {
         LinearLayout layout = (LinearLayout) View.inflate(FwManager.getContext(),
            ResourceIds.LayoutIds.STATUS_RETRY, parent);

         ImageView iv = (ImageView) layout.findViewById(ResourceIds.ViewIds.RETRY_ICON);
         TextView tv = (TextView) layout.findViewById(ResourceIds.ViewIds.TIP_TEXT);

         // The retry layout takes no height override, only the gravity and padding rules.
         if(topPadding > 0){
            layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            layout.setPadding(0, DeviceUtil.dpToPx(topPadding), 0, 0);
         }else{
            layout.setGravity(Gravity.CENTER);
         }

         if (imageRes != 0) {
            iv.setImageResource(imageRes);
         }

         if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
         }

         if (clickListener != null) {
            layout.setOnClickListener(clickListener);
         }

         return layout;
      }
   }

}
