/*
 * Loads a piece of HTML text through its presenter once the view exists and shows it, rendered as
 * styled text, in a scrolling text view. The presenter is created with this fragment as its view
 * and answers by calling onFanliTextLoaded.
 */
package app.account.panel;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.device.ResourceIds;
import app.presenter.FanliPresenter;

import com.brivivia.framework.base.BaseMvpFragment;

/**
 * 描述：html内容界面
 */

public class HtmlContentFragment extends BaseMvpFragment<FanliPresenter> implements FanliPresenter.FanliView {

    public TextView contentView;

    public static Fragment newInstance() {
        return new HtmlContentFragment();
    }

    @Override
    public FanliPresenter initPresenter() {
        return new FanliPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragmentHtmlContent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScrollView scrollView = (ScrollView) view.findViewById(ResourceIds.ViewIds.contentScrollView);
        contentView = (TextView) view.findViewById(ResourceIds.ViewIds.contentText);

        // The request is sent only after contentView is bound, because the callback writes into
        // that view.
        mPresenter.fetchFanliText();
    }

    @Override
    public void onFanliTextLoaded(String text) {
        // Null or empty text leaves whatever the view already shows.
        if (!TextUtils.isEmpty(text)) {
            contentView.setText(Html.fromHtml(text));
        }
    }
}
