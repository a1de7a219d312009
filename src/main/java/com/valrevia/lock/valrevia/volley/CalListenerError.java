/*
 * Volley error handler paired with CalListener. It dismisses the shared progress dialog and passes
 * the VolleyError, including CalRequest's ParseError, to onException.
 */
package com.valrevia.lock.valrevia.volley;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class CalListenerError implements
		Response.ErrorListener {
	private static final String TAG = "CalListenerError";
	private CalReqWrapper.OnCallBack callBack;
	private Dialog dialog;
	public CalListenerError() {

	}
	public CalListenerError(Dialog dialog, CalReqWrapper.OnCallBack callBack) {
		super();
		this.dialog = dialog;
		this.callBack = callBack;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		if(dialog!=null){
			dialog.dismiss();
		}
		// callBack must be non-null here.
		callBack.onException(error);
	}
}
