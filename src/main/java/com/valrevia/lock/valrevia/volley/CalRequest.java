/*
 * Volley JSON request used by CalReqWrapper. It sends the body that JsonRequest builds from the
 * given string and attaches user-id, token and app-type headers, read from the login state when
 * Volley asks for them. Responses are decoded with the charset named in Content-Type (UTF-8 by
 * default), parsed as a JSONObject and cached according to the response headers. Decoding and
 * parsing failures become ParseError for the error listener.
 */
package com.valrevia.lock.valrevia.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.SpHelper;
import com.valrevia.lock.valrevia.LockApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CalRequest extends JsonRequest<JSONObject> {
    private static final String TAG = CalRequest.class
            .getSimpleName();
    private String flag;
    /**
     * One map per request. setHeaders rewrites all three keys on every call, so values
     * follow the login state at the moment Volley asks for headers.
     */
    private final Map<String, String> HEADERS = new HashMap<String, String>();

    /**
     * user-id comes from the logged-in user's id and token from stored preferences; each falls
     * back to an empty string. app-type is always "0", so all three keys are present on each
     * request.
     */
    private Map<String, String> setHeaders() {
        String token = SpHelper.getInstance().getString("token");
        if (LockApplication.getInstance().isLogin()) {
            HEADERS.put("user-id", String.valueOf(LockApplication.getInstance()
                .getUserInfo().getUserId()));
        } else {
            HEADERS.put("user-id", "");
        }
        if (token != null && !token.equals("")) {
            HEADERS.put("token", token);
        } else {
            HEADERS.put("token", "");
        }
        HEADERS.put("app-type", "0");
        return HEADERS;
    }

    /**
     * Current Module http headers
     *
     * @throws AuthFailureError
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return setHeaders();
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // 超时30s、重试1次、退避乘数1
        return new DefaultRetryPolicy(30000, 1, 1f);
    }

    /**
     * Constructor of CalRequest
     *
     * @param method
     * @param url
     * @param requestBody
     * @param listener
     * @param errorListener
     */
    public CalRequest(int method, String url, String requestBody,
                      Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener, String flag) {
        super(method, url, requestBody, listener, errorListener);
        // flag is used only to tag the response log line.
        this.flag = flag;
    }

    /**
     * get special charset
     *
     * @param headers
     *            http headers
     * @return
     */
    public String parseCharset(Map<String, String> headers) {
        // Example: "application/json; charset=GBK" splits into "application/json" and "
        // charset=GBK". The second part, trimmed and split on "=", gives charset and GBK, so GBK
        // is returned. Only the parts after the first are checked, the key must be exactly
        // lowercase charset, and a missing header or parameter yields UTF-8.
        String contentTypeHeaders = headers.get("Content-Type");
        if (contentTypeHeaders != null) {
            String[] headerParts = contentTypeHeaders.split(";");
            for (int i = 1; i < headerParts.length; i++) {
                String[] pair = headerParts[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return "UTF-8";
    }

    /**
     * Parse and return NetworkResponse
     *
     * @param response
     * @return Response<JSONObject>
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        try {
            // An unknown charset name throws UnsupportedEncodingException, and a body that is not
            // a JSON object throws JSONException. Both are returned as ParseError, which Volley
            // delivers to the error listener.
            String charset = parseCharset(response.headers);
            String returnResponse = new String(response.data, charset);
            LogUtils.d(TAG, String.format("R&R:[%s][resp]|%s|", this.flag,
                    returnResponse));
            return Response.success(
                    new JSONObject(returnResponse),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

}
