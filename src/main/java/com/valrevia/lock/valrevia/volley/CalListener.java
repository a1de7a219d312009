/*
 * Volley success handler for requests built by CalReqWrapper. It dismisses the progress dialog,
 * drops the result if the Activity is finishing, and otherwise routes the JSON by flag. External
 * requests get the raw JSON. Other requests are parsed into ResponseResult: codes 201003, 201004
 * and 201005 end the session and show a re-login dialog instead of calling back, code "0" goes to
 * onSuccessCode, and any other code goes to onErrorCode. The context must be an Activity, set
 * through setContext before a response arrives.
 */
package com.valrevia.lock.valrevia.volley;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.GsonUtil;
import com.common.utils.SpHelper;
import com.common.widget.dialog.base.CommonDialog;
import com.github.obsessive.library.base.BaseApplication;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.ui.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CalListener implements
        Response.Listener<JSONObject> {
    protected static final String VAR = "var";
    private static final String TAG = "CalListenerJson";
    private static final String RETURN_CODE = "code";
    private static final String RETURN_MSG = "msg";
    private CalReqWrapper.OnCallBack callBack;
    private Dialog dialog;
    private String flag;
    private JSONObject response;
    /**
     * These are compared as strings against the parsed code. 201003 selects the
     * logged-in-elsewhere message; the other two select the login-expired message.
     */
    private final String error_3 = "201003";
    private final String error_4 = "201004";
    private final String error_5 = "201005";
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public CalListener() {
    }

    /**
     * flag and callBack are dereferenced on each delivered response, so both must be non-null.
     */
    public CalListener(Dialog dialog, String flag, CalReqWrapper.OnCallBack callBack) {
        super();
        this.flag = flag;
        this.callBack = callBack;
        this.dialog = dialog;
    }

    /**
     * parse and send response
     */
    @Override
    public void onResponse(JSONObject response) {
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            // When the Activity is finishing, the callback is skipped entirely, so the caller gets
            // neither success nor error.
            if(((Activity)context).isFinishing()){
                LogUtils.e(((Activity)context).getClass().getSimpleName()+"已关闭");
            } else {
                if (flag.equals(CalReqWrapper.EXTERNAL_REQUEST)) {
                    callBack.onSuccessCode("", "", response.toString());
                } else {
                    // The code field of ResponseResult decides the branch; it is parsed from the
                    // JSONObject's string form.
                    ResponseResult calResponse = GsonUtil.fromJson(response.toString(), ResponseResult.class);
                    if (error_3.equals(calResponse.getCode())
                            || error_4.equals(calResponse.getCode())
                            || error_5.equals(calResponse.getCode())) {
                        // User info and the push alias are cleared before the dialog shows, so the
                        // clearing happens whichever button is pressed.
                        LockApplication.getInstance().clearUserInfo();
                        JPushInterface.deleteAlias(BaseApplication.CONTEXT, 0);
                        CommonDialog commonDialog = new CommonDialog(context);
                        if (error_3.equals(calResponse.getCode())) {
                            commonDialog.setMessage("该账号已在别处登录，是否重新登录？");
                        } else {
                            commonDialog.setMessage("该账号登录已失效，是否重新登录？");
                        }
                        // The dialog cannot be dismissed, so the user must choose re-login or
                        // exit.
                        commonDialog.setCancelable(false);
                        commonDialog.setCanceledOnTouchOutside(false);
                        commonDialog.initDialog();
                        commonDialog.setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Also blanks the stored sn-list before opening LoginActivity.
                                SpHelper.getInstance().put("sn-list", "");
                                LockApplication.getInstance().clearUserInfo();
                                JPushInterface.deleteAlias(BaseApplication.CONTEXT, 0);
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        commonDialog.setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LockApplication.getInstance().exitApp();
                            }
                        });
                        commonDialog.show();
                    } else {
                        // With code "0": flag "recode" calls onSuccessCode("0", "", ""), flag
                        // "json" passes the full JSON, and any other flag passes the count field
                        // as the message.
                        if (calResponse.getCode().equals(String.valueOf(0))) {
                            if (flag.equals(CalReqWrapper.RESPONSE_FLAG)) {
                                callBack.onSuccessCode(calResponse.getCode(), "", response.toString());
                            } else if (flag.equals(CalReqWrapper.RECODE_FLAG)) {
                                callBack.onSuccessCode(calResponse.getCode(), "", "");
                            } else {
                                callBack.onSuccessCode(calResponse.getCode(), calResponse.getCount(), response.toString());
                            }
                        } else {
                            callBack.onErrorCode(calResponse.getCode(), calResponse.getMsg());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as one thrown by onSuccessCode, is handed to the same
            // callback's onException.
            callBack.onException(e);
            e.printStackTrace();
        }
    }
}
