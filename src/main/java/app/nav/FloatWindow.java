/*
 * Shows a draggable floating button over the current activity as an application-level window, plus
 * a separate menu window with two entries that opens beside it. The constructor builds the layout
 * params, inflates and measures both views and registers a receiver for show and hide broadcasts;
 * attach() adds the button only for a logged-in user and requests red points, and detach() removes
 * it. Touches on the button snap it to the nearer screen edge, tell a tap from a drag by
 * touchSlop, and schedule an AutoHideTask that pushes half the button off-screen three seconds
 * later. hideCounter acts as a token, so only the most recently scheduled hide takes effect.
 * topActivity and floatVisible are static and shared by all instances.
 */
package app.nav;

import app.core.AppContextHolder;
import app.config.ConfigHolder;
import app.core.TaskRunner;
import app.device.AppDataManager;
import app.device.AppHelper;
import app.device.DeviceUtil;
import app.device.ImageLoader;
import app.device.ResourceIds;
import app.presenter.RedPointPresenter;
import app.report.EventReporter;
import app.user.UserSession;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brivivia.framework.base.BaseBroadcastReceiver;
import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.sdk.api.SdkParams;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.ChlConfInfo;
import com.brivivia.sdk.common.entity.RedPointInfo;
import com.brivivia.sdk.ui.widget.RedPointImageView;

import java.util.List;

public class FloatWindow implements RedPointPresenter.RedPointView {
    // 浮窗是否已附加到窗口
    public boolean attached;

    // 当前正在操作的activity
    public static Activity topActivity;

    // 菜单栏布局
    public View menuView;

    // 浮窗按钮
    public RedPointImageView floatButton;

    // 菜单栏第一个按钮
    public RedPointImageView menuButton;

    // 菜单栏第二个按钮
    public RedPointImageView menuSecondButton;
    /**
     * Last module-1 red point received, passed on when the first menu button opens the main page;
     * null until showRedPoints delivers one.
     */
    public RedPointInfo redPointInfo;

    // 菜单是否展开
    public boolean expanded = false;

    // 窗口管理器
    public WindowManager windowManager;

    // 浮窗按钮的布局参数
    public WindowManager.LayoutParams mainParams;

    // 展开菜单的布局参数
    public WindowManager.LayoutParams expandParams;

    // 浮窗按钮最近一次的y坐标
    public int savedY;

    // 自动隐藏任务的计数
    public int hideCounter;

    // 悬浮窗是否显示
    public static boolean floatVisible;

    // 设备的尺寸
    public int[] screenSize;

    // 图片加载
    public ImageLoader imageLoader;
    // 判定为拖动的最小移动距离
    public int touchSlop;

    public FloatWindow(Activity activity) {
        // Set before the init steps because initLayoutParams gets the WindowManager from this
        // activity and initViews inflates with it.
        topActivity = activity;
        initLayoutParams();
        initViews();
        // 初始化广播接收器
        registerReceivers();
    }

    /**
     * 已附加时更新视图的布局，并记录 y 坐标
     *
     * @param view
     * @param params
     */
    public final void updateLayout(View view, WindowManager.LayoutParams params) {
        // Skipped while detached, because updateViewLayout on a view that was never added to the
        // WindowManager throws IllegalArgumentException.
        if (attached) {
            windowManager.updateViewLayout(view, params);
            // savedY therefore holds only positions that were actually applied; toggleMenu reads
            // it to place the menu.
            savedY = params.y;
        }
    }

    public final boolean isExpanded() {
        return expanded;
    }

    // 初始化悬浮窗布局参数
    public final void initLayoutParams() {
        // 获取 windowManager
        windowManager = (WindowManager) topActivity.getSystemService(Context.WINDOW_SERVICE);

        // Both windows use the same type, format, flags and top-left gravity, so their x and y are
        // offsets from the screen's top-left corner.
        mainParams = new WindowManager.LayoutParams();
        // 应用级窗口
        mainParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mainParams.format = PixelFormat.RGBA_8888;
        /**
         * FLAG_NOT_FOCUSABLE 不获取按键输入焦点
         * FLAG_NOT_TOUCH_MODAL 不阻塞事件传递到后面的窗口
         * FLAG_LAYOUT_NO_LIMITS 允许窗口超出屏幕边界
         * FLAG_WATCH_OUTSIDE_TOUCH 接收窗口之外的触摸事件 MotionEvent.ACTION_OUTSIDE
         */
        mainParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // 左上角对齐
        mainParams.gravity = Gravity.LEFT | Gravity.TOP;
        mainParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mainParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        expandParams = new WindowManager.LayoutParams();
        // 和上面的代码复用
        expandParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        expandParams.format = PixelFormat.RGBA_8888;
        expandParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        expandParams.gravity = Gravity.LEFT | Gravity.TOP;
        expandParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        expandParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Drag threshold of 10 dp in pixels; at density 3.0 this is 30 px.
        touchSlop = (int) (displayMetrics.density * 10);
    }

    public final void initViews() {

        imageLoader = new ImageLoader();

        LayoutInflater inflater = LayoutInflater.from(topActivity);

        // 初始化浮窗按钮
        floatButton = (RedPointImageView) inflater.inflate(ResourceIds.LayoutIds.FLOAT_BUTTON, null);

        floatButton.setRedPointOffset(DeviceUtil.dpToPx(20f));
        ChlConfInfo chlConfInfo = ConfigHolder.getInstance().getChannelConfig();
        // A configured icon URL is loaded at 140 by 140 with the built-in drawable given for both
        // of the loader's resource arguments; with no config or an empty URL the built-in drawable
        // is set directly.
        if (chlConfInfo != null && !TextUtils.isEmpty(chlConfInfo.getFloatIcon())) {
            String url = chlConfInfo.getFloatIcon();
            imageLoader.displayWithSize(floatButton,
                    ResourceIds.DrawableIds.FLOAT_BUTTON_ICON,
                    ResourceIds.DrawableIds.FLOAT_BUTTON_ICON,
                    url, 140, 140);
        } else {
            floatButton.setImageResource(ResourceIds.DrawableIds.FLOAT_BUTTON_ICON);
        }

        // 初始化菜单栏
        menuView = inflater.inflate(ResourceIds.LayoutIds.FLOAT_MENU, null);

        // 找到菜单栏的按钮
        menuButton = menuView.findViewById(ResourceIds.ViewIds.MENU_BUTTON);
        menuSecondButton = menuView.findViewById(ResourceIds.ViewIds.MENU_SECOND_BUTTON);

        menuButton.setRedPointOffset(DeviceUtil.dpToPx(10f));
        menuSecondButton.setRedPointOffset(DeviceUtil.dpToPx(10f));

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击后清除小红点
                if (menuButton.isRedPointShown()) {
                    menuButton.setRedPointShown(false);
                }
                // Passes the latest module-1 red point info, which may still be null.
                IntentRouter.openMain(getTopActivity(), redPointInfo);
                // The menu is open whenever its buttons can be clicked, so this closes it, which
                // also schedules a new auto-hide.
                toggleMenu();
                EventReporter.reportEvent(13);
            }
        });

        // 菜单按钮点击事件
        menuSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuSecondButton.isRedPointShown()) {
                    menuSecondButton.setRedPointShown(false);
                    // 保存已读的小红点版本
                    AppDataManager.getInstance().setSecondMenuRedPointVersion(menuSecondButton.getRedPointVersion());
                }
                IntentRouter.openServiceCenter(getTopActivity());
                toggleMenu();
                EventReporter.reportEvent(14);
            }
        });

        // Measured with no constraints so getMeasuredWidth and getMeasuredHeight are available for
        // positioning before either view is added to a window.
        menuView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        floatButton.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 菜单展开时的触摸处理
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isExpanded()) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // 菜单栏的可见区域
                    Rect rect = new Rect();
                    // Global screen rectangle of the menu as currently drawn.
                    menuView.getGlobalVisibleRect(rect);

                    // 浮窗按钮所在区域
                    Rect buttonRect = new Rect();
                    // buttonRect spans the button's width from the menu's left edge and the
                    // button's height centred on half the menu's height.
                    buttonRect.left = rect.left;
                    buttonRect.right = buttonRect.left + floatButton.getWidth();
                    int halfHeight = (rect.bottom - rect.top) / 2;
                    buttonRect.top = halfHeight - floatButton.getHeight() / 2;
                    buttonRect.bottom = halfHeight + floatButton.getHeight() / 2;

                    // 触摸点在菜单区域外，或落在浮窗按钮区域时收起菜单
                    if (!rect.contains(x, y) || buttonRect.contains(x, y)) {
                        toggleMenu();
                        return true;
                    }
                }

                return false;
            }
        });

        floatButton.setOnTouchListener(new View.OnTouchListener() {

            // 是否发生了拖动
            public boolean moved = false;
            public int downX; // 手指按下的x坐标
            public int downY; // 手指按下的y坐标
            public int lastX; // 最近一次拖动后的x坐标

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //手指按下的x，y 坐标
                        hideCounter++;
                        moved = false;
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();

                        // 如果悬浮窗在左半边，那么以左侧对齐
                        if (mainParams.x <= screenSize[0] / 2) {
                            mainParams.x = 0;
                        } else {
                            // 否则贴着右侧对齐
                            mainParams.x = screenSize[0] - floatButton.getMeasuredWidth();
                        }
                        updateLayout(floatButton, mainParams);

                        // The icon is reloaded here as it is after an auto-hide.
                        ChlConfInfo chlConfInfo = ConfigHolder.getInstance().getChannelConfig();
                        if (chlConfInfo != null && !TextUtils.isEmpty(chlConfInfo.getFloatIcon())) {
                            String url = chlConfInfo.getFloatIcon();
                            imageLoader.displayWithSize(floatButton,
                                    ResourceIds.DrawableIds.FLOAT_BUTTON_ICON,
                                    ResourceIds.DrawableIds.FLOAT_BUTTON_ICON,
                                    url, 140, 140);
                        } else {
                            floatButton.setImageResource(ResourceIds.DrawableIds.FLOAT_BUTTON_ICON);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // 如果移动距离超过阈值则认为是拖动
                        if (Math.abs(event.getRawX() - downX) > touchSlop
                                || Math.abs(event.getRawY() - downY) > touchSlop) {
                            moved = true;
                            if (isExpanded()) {
                                toggleMenu();
                            }
                            // 以手指位置为按钮中心
                            int x = (int) event.getRawX() - floatButton.getMeasuredWidth() / 2;
                            int y = (int) event.getRawY() - floatButton.getMeasuredHeight() / 2;

                            // 确保悬浮窗不会超出屏幕边界
                            if (x < 0) {
                                x = 0;
                            }
                            if (x > screenSize[0] - floatButton.getMeasuredWidth()) {
                                x = screenSize[0] - floatButton.getMeasuredWidth();
                            }
                            // y is clamped between the status bar height and the screen height
                            // minus the button height, so the button cannot slide under the status
                            // bar.
                            int statusBarHeight = AppHelper.getStatusBarHeight(getTopActivity());
                            if (y < statusBarHeight) {
                                y = statusBarHeight;
                            }
                            if (y > screenSize[1] - floatButton.getMeasuredHeight()) {
                                y = screenSize[1] - floatButton.getMeasuredHeight();
                            }

                            mainParams.x = x;
                            mainParams.y = y;
                            // lastX keeps the final drag position for choosing the snap edge on
                            // release.
                            lastX = x;
                            updateLayout(floatButton, mainParams);
                            return true;
                        } else {
                            // Moving back within the threshold resets moved, so a release there
                            // counts as a tap.
                            moved = false;
                            return false;
                        }
                    case MotionEvent.ACTION_UP:
                        // 未拖动视为点击，切换菜单
                        if (!moved) {
                            toggleMenu();
                        } else {
                            moved = false;
                            // 贴着左侧对齐
                            if (lastX <= screenSize[0] / 2) {
                                mainParams.x = 0;
                                updateLayout(floatButton, mainParams);
                            } else {
                                // 贴着右侧对齐
                                mainParams.x = screenSize[0] - floatButton.getMeasuredWidth();
                                updateLayout(floatButton, mainParams);
                            }
                        }

                        // Every release schedules a hide with the current counter; it acts only if
                        // no new press comes within three seconds and the menu is closed.
                        TaskRunner.postDelayed(new AutoHideTask(hideCounter), 3000);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 注册接收器
     */
    public final void registerReceivers() {
        // screenSize is taken once from the orientation reported by AppContextHolder and is not
        // assigned anywhere else in this class.
        boolean landscape = AppContextHolder.getScreenOrientation() == SdkParams.LANDSCAPE;
        screenSize = DeviceUtil.getScreenDimensions(landscape);

        // 注册广播事件
        IntentFilter filter = new IntentFilter();

        // 添加动作
        filter.addAction(SDKActions.SHOW_FLOAT_VIEW);
        filter.addAction(SDKActions.HIDE_FLOAT_VIEW);
        filter.addAction(SDKActions.GET_REBATE);

        BroadcastUtil.registerMultiReceiver(new BaseBroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                String action = intent.getAction();
                if (SDKActions.SHOW_FLOAT_VIEW.equals(action)) {
                    // Both broadcasts act only while the button is attached; see setVisible.
                    setVisible(true);
                } else if (SDKActions.HIDE_FLOAT_VIEW.equals(action)) {
                    setVisible(false);
                }
            }
        }, filter);
    }

    /**
     * 将浮窗按钮半隐藏到屏幕边缘的任务
     */
    public class AutoHideTask implements Runnable {

        /**
         * Value of hideCounter when the task was created; compared against the live counter when
         * the task runs.
         */
        public int token;

        public AutoHideTask(int token) {
            this.token = token;
        }

        @Override
        public void run() {
            // 如果当前菜单面板没有展开，并且token还是最新的
            if (!isExpanded() && token == hideCounter) {
                // 贴着左侧
                if (mainParams.x <= screenSize[0] / 2) {
                    // Half-hidden position: a 140 px button sits at x = -70 on the left, or at
                    // screen width minus 70 on the right.
                    mainParams.x = -floatButton.getMeasuredWidth() / 2;
                } else { // 贴着右侧
                    mainParams.x = screenSize[0] - floatButton.getMeasuredWidth() / 2;
                }
                updateLayout(floatButton, mainParams);

                ChlConfInfo chlConfInfo = ConfigHolder.getInstance().getChannelConfig();
                if (chlConfInfo != null && !TextUtils.isEmpty(chlConfInfo.getFloatIcon())) {
                    String url = chlConfInfo.getFloatIcon();
                    imageLoader.displayWithSize(floatButton,
                            ResourceIds.DrawableIds.FLOAT_BUTTON_ICON,
                            ResourceIds.DrawableIds.FLOAT_BUTTON_ICON,
                            url, 140, 140);
                } else {
                    floatButton.setImageResource(ResourceIds.DrawableIds.FLOAT_BUTTON_ICON);
                }
            }
        }
    }


    /**
     * 把浮窗附加到当前的activity上, 以悬浮窗形式展示在当前的activity上
     */
    public void attach() {
        // Nothing is shown to a logged-out user, and repeated calls while attached are ignored.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (attached) {
            return;
        }
        attached = true;

        // 初始的窗口位置
        mainParams.x = -floatButton.getMeasuredWidth() / 2;
        mainParams.y = (screenSize[1] - floatButton.getMeasuredHeight()) / 2;

        expandParams.x = 0;
        // The menu's default position is used by toggleMenu only while savedY is still 0.
        expandParams.y = (screenSize[1] - menuView.getMeasuredHeight()) / 2;

        // Only the button is added here; the menu window is added by expandMenu.
        windowManager.addView(floatButton, mainParams);
        // 设置可见
        setVisible(true);

        // Requests red points for modules 1 and 2, which arrive through showRedPoints.
        new RedPointPresenter(this).loadRedPoints("1,2");
    }

    /**
     * 从窗口移除浮窗
     */
    public void detach() {
        if (!attached) {
            return;
        }
        attached = false;

        windowManager.removeView(floatButton);
        if (isExpanded()) {
            // collapseMenu also schedules an AutoHideTask; when it runs after detach its position
            // change goes through updateLayout, which is skipped while detached.
            collapseMenu();
        }
        // Clearing topActivity makes isTopActivity false for every activity until a new
        // FloatWindow is constructed, since attach does not set it.
        topActivity = null;
    }

    /**
     * 扩展菜单的显示
     */
    public final void expandMenu() {
        // The expanded flag keeps addView from being called twice for menuView, which the
        // WindowManager would reject.
        if (!expanded) {
            windowManager.addView(menuView, expandParams);
            menuView.setVisibility(View.VISIBLE);
            expanded = true;
        }
    }

    // 折叠菜单
    public final void collapseMenu() {
        if (expanded) {
            // 移除窗口
            windowManager.removeView(menuView);
            menuView.setVisibility(View.GONE);
            expanded = false;
            // 重新触发自动隐藏的定时任务
            TaskRunner.postDelayed(new AutoHideTask(hideCounter), 3000);
        }
    }

    public final void toggleMenu() {
        // Any toggle clears the button's red point, whether it opens or closes the menu.
        if (floatButton.isRedPointShown()) {
            floatButton.setRedPointShown(false);
        }
        if (isExpanded()) {
            collapseMenu();
        } else {
            // 展开菜单栏
            expandMenu();

            // 刷新组件的大小测量属性
            menuView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // 浮窗按钮过低时上移，保证菜单不超出屏幕底部
            int maxY = screenSize[1] - menuView.getMeasuredHeight() / 2 - floatButton.getMeasuredHeight() / 2;
            if (savedY > maxY) {
                mainParams.y = maxY;
                updateLayout(floatButton, mainParams);
            }

            // 浮窗按钮过高时下移，保证菜单不被状态栏遮挡
            int minY = AppHelper.getStatusBarHeight(topActivity)
                    + (menuView.getMeasuredHeight() / 2 - floatButton.getMeasuredHeight() / 2);
            if (savedY < minY) {
                mainParams.y = minY;
                updateLayout(floatButton, mainParams);
            }

            // 菜单与浮窗按钮垂直居中对齐
            if (savedY > 0) {
                expandParams.y = savedY - menuView.getMeasuredHeight() / 2 + floatButton.getMeasuredHeight() / 2;
                windowManager.updateViewLayout(menuView, expandParams);
            }

            EventReporter.reportEvent(11);
        }
    }

    /**
     * 根据指定窗口可见性处理视图
     *
     * @param visible 是否可见
     */
    public void setVisible(boolean visible) {
        // Hiding also closes an open menu; floatVisible is written only while attached, so after
        // detach it keeps its last value.
        if (attached) {
            if (visible) {
                floatButton.setVisibility(View.VISIBLE);
            } else {
                floatButton.setVisibility(View.GONE);
                if (isExpanded()) {
                    collapseMenu();
                }
            }
            floatVisible = visible;
        }
    }

    @Override
    public void showRedPoints(List<RedPointInfo> redPointInfos) {
        // A null or empty list leaves every red point unchanged.
        if (redPointInfos != null && redPointInfos.size() > 0) {
            boolean hasRedPoint = false;
            for (RedPointInfo redPointInfo : redPointInfos) {

                // 模块id、状态、版本号
                int moduleId = redPointInfo.getModuleId();
                int state = redPointInfo.getState();
                String version = redPointInfo.getVersion();

                // 第一个按钮的小红点
                if (moduleId == 1) {
                    this.redPointInfo = redPointInfo;

                    // A module-1 red point is shown only when its state is 1 and its version
                    // differs from the version stored in AppDataManager.
                    if (state == 1 && !AppDataManager.getInstance().getRedDotVersion().equals(version)) {
                        menuButton.setRedPointVersion(version);
                        menuButton.setRedPointShown(true);
                        hasRedPoint = true;
                    }
                }

                // 第二个按钮的小红点
                else if (moduleId == 2) {
                    // Module 2 is checked against its own stored version, which the second menu
                    // button saves when clicked.
                    if (state == 1 && !AppDataManager.getInstance().getSecondMenuRedPointVersion().equals(version)) {
                        menuSecondButton.setRedPointVersion(version);
                        menuSecondButton.setRedPointShown(true);
                        hasRedPoint = true;
                    }
                }
            }

            // 处理红点设置
            if (hasRedPoint) {
                // The float button shows a red point when either menu button gets one; only
                // toggleMenu clears it.
                floatButton.setRedPointShown(true);
            }

            // 刷新菜单栏布局
            if (isExpanded()) {
                // The open menu window is laid out again with its current params after the red
                // points change.
                windowManager.updateViewLayout(menuView, expandParams);
            }
        }
    }

    @Override
    public void onLoggedOut() {
        // Logging out removes the button and any open menu.
        detach();
    }

    public static boolean isTopActivity(Activity activity) {
        // Identity comparison with the activity stored by the most recent constructor.
        return topActivity != null && topActivity == activity;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static boolean isFloatVisible() {
        return floatVisible;
    }
}
