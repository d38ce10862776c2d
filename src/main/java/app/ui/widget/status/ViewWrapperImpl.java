/*
 * Shows a status view over a content view by moving the content into a FrameLayout that is created
 * on first use, in the content's place. attach replaces any earlier status view and hides the
 * content. clear removes the status view and shows the content again. The container stays in the
 * hierarchy after clear and is reused.
 */
package app.ui.widget.status;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态视图容器实现：把内容视图包进一个 FrameLayout，状态视图盖在内容之上
 */
public class ViewWrapperImpl implements ViewWrapper {

    private View content;
    private FrameLayout container;
    private View statusView;

    public ViewWrapperImpl(View content) {
        this.content = content;
    }

    /**
     * 在内容视图原来的位置放入容器
     */
    private FrameLayout getContainer() {
        // Without a ViewGroup parent no container is made, and attach then does nothing.
        if (container == null && content != null && content.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) content.getParent();
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            container = new FrameLayout(content.getContext());
            // The content leaves its parent first, because a view can have only one parent and
            // adding it elsewhere while attached throws. The container then takes the content's
            // old index and layout params, so the surrounding layout is unchanged.
            parent.removeViewAt(index);
            container.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
        }
        return container;
    }

    @Override
    public void attach(View view) {
        FrameLayout layout = getContainer();
        if (layout == null) {
            return;
        }
        // Clearing first keeps at most one status view in the container; added last, it draws
        // above the content.
        clear();
        statusView = view;
        layout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 显示状态视图时隐藏内容（保留其占位）
        content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clear() {
        if (container != null && statusView != null) {
            container.removeView(statusView);
            statusView = null;
            content.setVisibility(View.VISIBLE);
        }
    }
}
