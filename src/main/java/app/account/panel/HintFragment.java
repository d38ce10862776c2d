/*
 * Simple fragment whose hint area becomes visible with a text message when showMessage is called.
 */
package app.account.panel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.device.ResourceIds;

import com.brivivia.framework.base.BaseFragment;

public class HintFragment extends BaseFragment {

    public View hintView;
    public TextView messageView;

    public static HintFragment newInstance() {
        return new HintFragment();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragment_hint;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 控件查找
        hintView = view.findViewById(ResourceIds.ViewIds.layout_hint);
        messageView = view.findViewById(ResourceIds.ViewIds.tv_hint);
    }

    /**
     * Only valid after onViewCreated has looked up both views; called earlier, the fields are
     * still null.
     */
    public void showMessage(String message) {
        hintView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }
}
