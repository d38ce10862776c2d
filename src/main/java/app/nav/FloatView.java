/*
 * Shows a draggable floating button in an application-level window tied to one Activity, and docks
 * it half off the left edge when idle. The constructor must run initLayoutParams, then
 * initFloatButton, then initHandler, because each step uses the window manager, layout params or
 * measured size set by the step before. show then adds the view once. Touches slide the layout
 * vertically, open a SpeedSelectDialog on a tap and schedule a HideTask. hideSeq ties each
 * HideTask to the touch that scheduled it, so older tasks do nothing.
 */
package app.nav;

import app.ui.dialog.SpeedSelectDialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class FloatView {
   private Activity activity;
   private WindowManager windowManager;
   private WindowManager.LayoutParams layoutParams;
   private LinearLayout floatLayout;
   private ImageButton floatButton; // 悬浮菜单按钮
   private Handler handler;
   private int touchSlop;
   /**
    * One instance per Activity: getInstance replaces it when a different Activity asks.
    */
   private static FloatView instance;

   /**
    * Bumped on each ACTION_DOWN; a HideTask only acts when its captured value still matches.
    */
   private int hideSeq = 0;

   /**
    * Guards addView so calling show again does not add the same view twice.
    */
   private boolean added = false;


   public void show(){
      if(!added) {
         added = true;
         windowManager.addView(floatLayout, layoutParams);
      }
   }


   public FloatView(Activity activity) {
      this.activity = activity;
      initLayoutParams();
      initFloatButton();
      initHandler();
   }

   public static synchronized FloatView getInstance(Activity activity) {
      if (instance == null || instance.activity != activity) {
         instance = new FloatView(activity);
      }
      return instance;
   }


   private void initLayoutParams() {
      // 更新全局变量布局参数，以便显示悬浮球到正确的位置
      layoutParams = new WindowManager.LayoutParams();
      // 通过 Activity 取得 WindowManager
      windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
      // 类型设置为 TYPE_APPLICATION，随 Activity 显示
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
      layoutParams.format = PixelFormat.RGBA_8888;
      layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
         | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
         | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
         | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
      layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
      layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      DisplayMetrics dm = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(dm);
      // Drag threshold in pixels is 10 dp, e.g. density 3.0 gives 30 px.
      touchSlop = (int) (10 * dm.density);
   }

   private void initFloatButton() {
      // 获取浮动窗口视图所在布局
      floatLayout = (LinearLayout) LayoutInflater.from(activity).inflate(findResourceId("ppx_layout_float_view", "layout", activity), null);
      floatButton = (ImageButton) floatLayout.findViewById(findResourceId("ppx_float_view_menu", "id" , activity));

      // Measuring with UNSPECIFIED specs gives the layout its natural size before it is attached,
      // which initHandler and HideTask need for the half-hidden x offset.
      floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
         View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

      floatButton.setOnTouchListener(new View.OnTouchListener() {
         int downX, downY;

         boolean move = false;

         @Override
         public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
               case MotionEvent.ACTION_DOWN:
                  move = false;
                  // Invalidates any pending HideTask; x = 0 then pulls the layout fully on screen,
                  // and it switches to the full drawable.
                  ++hideSeq;
                  downX = (int) event.getRawX();
                  downY = (int) event.getRawY();
                  layoutParams.x = 0;

                  windowManager.updateViewLayout(floatLayout, layoutParams);

                  floatButton.setBackgroundResource(findResource("ppx_float_view", "drawable" , activity));

                  break;
               case MotionEvent.ACTION_MOVE:
                  // 移动模式触发条件
                  if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                     move = true;
                     int x = (int) event.getRawX();
                     int left = x - floatButton.getMeasuredWidth() / 2;
                     // The layout is centred vertically on the finger, raised 75 px and clamped at
                     // 0, while x stays 0, so dragging is vertical only. E.g. rawY 500 and height
                     // 100 give top 500 - 50 - 75 = 375.
                     int top = (int) event.getRawY() - floatButton.getMeasuredHeight() / 2;
                     top -= 75;
                     layoutParams.x = 0;
                     layoutParams.y = top >= 0 ? top : 0;

                     windowManager.updateViewLayout(floatLayout, layoutParams);
                  } else {
                     move = false;
                  }
                  // Returning true consumes move events while dragging; every other case returns
                  // false.
                  return move;
               case MotionEvent.ACTION_UP:
                  // 点击模式弹出对话框，移动模式只复位标记
                  if (!move) {
                     new SpeedSelectDialog(activity).show();
                  } else {
                     move = false;
                  }
                  // Schedules the hide 3000 ms after release, tied to the current hideSeq, so a
                  // new touch before then cancels it.
                  handler.postDelayed(new HideTask(hideSeq), 3000);
                  break;
            }
            return false;
         }
      });
   }

   private void initHandler() {
      handler = new Handler(Looper.getMainLooper());

      // A negative x with LEFT gravity and FLAG_LAYOUT_NO_LIMITS puts half the layout past the
      // left edge: width 120 gives x = -60. y centres it vertically, then lifts it 200 px, e.g.
      // (1920 - 100) / 2 - 200 = 710.
      layoutParams.x = -floatLayout.getMeasuredWidth() / 2;
      layoutParams.y = (getScreenSize(activity)[1] - floatLayout.getMeasuredHeight()) / 2 - 200;

      // The first hide is tied to hideSeq 0.
      handler.postDelayed(new HideTask(hideSeq), 3000);
   }

   int[] getScreenSize(Context context){
      DisplayMetrics dm = new DisplayMetrics();

      // Size comes from the application context's display metrics, as {width, height} in pixels.
      Resources resources = context.getApplicationContext().getResources();
      DisplayMetrics dm2 = resources.getDisplayMetrics();
      return new int[]{ dm2.widthPixels, dm2.heightPixels };
   }

   private static int findResourceId(String name, String defType, Context context){
      // getIdentifier returns 0 when no resource of that name and type exists in the app package.
      return context.getResources().getIdentifier(name, defType, context.getPackageName());
   }

   private class HideTask implements Runnable {
      private int seq = 0;
      HideTask(int seq){
         this.seq = seq;
      }
      public void run() {
         // Example: a task posted with seq 0 finds hideSeq at 1 if the user touched down
         // meanwhile, and does nothing.
         if(seq == hideSeq) {
            layoutParams.x = -floatLayout.getMeasuredWidth()/2;
            windowManager.updateViewLayout(floatLayout, layoutParams);
            floatButton.setBackgroundResource(findResource("ppx_float_view_50", "drawable" , activity));
         }
      }
   }

   private static int findResource(String name, String defType, Context context){
      return context.getResources().getIdentifier(name, defType, context.getPackageName());
   }



}
