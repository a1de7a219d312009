/*
 * Builds a CalRequest from a URL, flag and request object, and queues it on VolleyRequestQueue's
 * shared queue. The public constructor wraps the same dialog and callback in one CalListener and
 * one CalListenerError. add2Queue shows the dialog, fills a missing body from getRequestObject,
 * and enqueues the request; it needs VolleyRequestQueue.init to have run first.
 */
package com.valrevia.lock.valrevia.volley;

import android.app.Dialog;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import org.json.JSONException;

public class CalReqWrapper {
	public static final String RECODE_FLAG = "recode";
	public static final String RESPONSE_FLAG = "json";
	public static final String EXTERNAL_REQUEST = "external-request";
	private static final String TAG = "CalReqWrapper";
	protected Context context;

	/**
	 * These are fallbacks for an empty url or flag. They are called from the constructor, before
	 * any subclass fields are assigned.
	 */
	protected String getFlag() {
		return null;
	}
	protected String getBaseUrl() {
		return null;
	}

	protected Object getRequestObject() {
		return null;
	}

	protected String getRequestJson() {
		return null;
	}

	private CalListener listener;

	private CalListenerError errorListener;

	private String url;

	private String requestBody;

	private int method;

	private String flag;

	private Dialog dialog;

	public interface OnCallBack {
		void onSuccessCode(String code, String message, String json) throws JSONException;
		void onErrorCode(String code, String message);
		void onException(Exception e);
	}

	public CalReqWrapper(Context context, int method, String url,
			Object reqObjs, String flag, Dialog dialog, final OnCallBack callBack) {
		this(context, method, url, reqObjs, flag, new CalListener(dialog, flag,
				callBack), new CalListenerError(dialog, callBack), dialog);
	}

	private CalReqWrapper(Context context, int method, String url,
			Object reqObjs, String flag, CalListener calListener,
			CalListenerError errorListener, Dialog dialog) {
		super();
		this.context = context;
		this.method = method;
		this.listener = calListener;
		this.errorListener = errorListener;
		this.dialog = dialog;
		if (url != null && !url.equals("")) {
			this.url = url;
		} else {
			this.url = getBaseUrl();
		}
		if (flag != null && !flag.equals("")) {
			this.flag = flag;
		} else {
			this.flag = getFlag();
		}
		// An empty String counts as no body; any other object, including a non-empty String, is
		// serialised to JSON by Gson.
		if (reqObjs != null && !reqObjs.equals("")) {
			Gson gson = new Gson();
			requestBody = gson.toJson(reqObjs);
		}
		LogUtils.d(reqObjs);
		// Gives the context to CalListener, which casts it to Activity on each response.
		listener.setContext(context);
	}

	private void startDialog() {
		if (this.dialog != null) {
			this.dialog.show();
		}
	}

	public final void add2Queue() {
		startDialog();
		if(requestBody==null){
			Gson gson = new Gson();
			requestBody = gson.toJson(getRequestObject());
			// Gson writes null as the text "null", so a null request object ends up as no body
			// rather than that literal.
			if(requestBody.equals("null")){
				requestBody = null;
			}
		}
		VolleyRequestQueue.getRequestQueue().add(getRequest());
	}

	public final CalRequest getRequest() {
		return new CalRequest(method, url, requestBody, listener, errorListener,
				flag);
	}

	public void removeCache(String url){
		VolleyRequestQueue.getRequestQueue().getCache().remove(url);
	}
}
