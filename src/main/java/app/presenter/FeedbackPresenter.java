/*
 * Validates and submits user feedback. submitFeedback checks the contact first and then the
 * content, and shows a toast and stops at the first one that is empty. Otherwise it tells the view
 * it is submitting and posts background message 17. The worker sends a FeedbackRequest and relays
 * success or failure as UI messages 1 and 2, which handleUiMessage turns into view callbacks.
 */
package app.presenter;

import android.os.Message;
import android.text.TextUtils;

import app.api.request.FeedbackRequest;
import app.list.ApiCallback;

import com.brivivia.framework.base.BaseWorkerPresenter;

public class FeedbackPresenter extends BaseWorkerPresenter<FeedbackPresenter.FeedbackView> {

    public String contact;
    public String content;

    public FeedbackPresenter(FeedbackView v) {
        super(v);
    }

    public void submitFeedback(String contact, String content) {

        // The fields are set before validation, so they hold the latest input even when the submit
        // is refused.
        this.contact = contact;
        this.content = content;

        // TextUtils.isEmpty treats null and "" alike, and the contact is checked first, so at most
        // one prompt toast is shown per call.
        if (TextUtils.isEmpty(contact)) {
            showToast("请输入联系方式");
            return;
        } else if (TextUtils.isEmpty(this.content)) {
            showToast("请输入反馈内容");
            return;
        }

        mView.showSubmitting();
        sendEmptyBackgroundMessage(17);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 17: {
                ApiCallback result = new FeedbackRequest().requestFeedback(contact, content);
                if (result.isSuccess()) {
                    sendEmptyUiMessage(1);
                } else {
                    // On failure the view is told first, and the server message is toasted
                    // afterwards.
                    sendEmptyUiMessage(2);
                    showToast(result.getMessage());
                }
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1: {
                mView.onFeedbackSuccess();
            }
            break;

            case 2: {
                mView.onFeedbackFailed();
            }
            break;
        }
    }

    public interface FeedbackView {

        void showSubmitting();

        void onFeedbackSuccess();

        void onFeedbackFailed();

    }
}
