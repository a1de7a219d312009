/*
 * Sends the text typed on the help screen's feedback tab to the cloud as a POST through
 * CalReqWrapper, tagged with the logged-in user's id. Only a tap on the submit button sends a
 * request. The three callbacks then decide what the user sees, and only a success clears the
 * field. The visibility hooks are empty, and the fragment does not bind to the event bus.
 */
package com.valrevia.lock.valrevia.ui.function.me.custom.fragment;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.common.utils.ToastUtil;
import com.github.obsessive.library.event.EventMessage;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseFragment;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback tab of the help screen: the text typed is sent to the cloud; once it has it, the
 * field is cleared. The cloud's refusal (an empty text, say) is shown as it gives it.
 */
public class FeedBackFragment extends BaseFragment {

    private EditText et_feedback;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_feed_back;
    }

    @Override
    protected void initViewsAndEvents() {
        // getView() is used here, so this must run once the fragment's view exists; the field is
        // kept for send().
        et_feedback = (EditText) getView().findViewById(R.id.et_feedback);
        getView().findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", LockApplication.getInstance().getUserInfo().getUserId());
        // The text goes as typed, with no trimming and no empty check here; an empty text is left
        // for the cloud to refuse.
        params.put("content", et_feedback.getText().toString());
        new CalReqWrapper(mContext, Request.Method.POST, "https://lock-service.example/lock/api/toBApplet/addFeedback", params, "json", null,
                new CalReqWrapper.OnCallBack() {
                    @Override
                    public void onSuccessCode(String code, String msg, String data) {
                        // The field is cleared only on success, so after a refusal or a network
                        // failure the text stays for another tap.
                        et_feedback.setText("");
                        ToastUtil.show("Thank you for your feedback");
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onException(Exception e) {
                        ToastUtil.show("\u7f51\u7edc\u5f02\u5e38");
                    }
                }).add2Queue();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }
}
