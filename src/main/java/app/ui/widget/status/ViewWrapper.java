package app.ui.widget.status;

import android.view.View;

/**
 * 状态视图容器
 */
public interface ViewWrapper {

    /**
     * 显示状态视图（替代内容视图）
     */
    void attach(View statusView);

    /**
     * 移除状态视图，恢复内容视图
     */
    void clear();
}
