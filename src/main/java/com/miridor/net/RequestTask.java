/*
 * Runnable that posts the URL and its collected parameters, parses the reply as JSON and sends the
 * outcome to its ResponseHandler as a message.
 */
package com.miridor.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真正执行http请求的对象，请求返回之后调用listener.
 */
public class RequestTask implements Runnable {
	private String url;
	private List params = new ArrayList();
	private ResponseHandler handler;

	public RequestTask(ResponseHandler h) {
		handler = h;
	}

	public void setUrl(String u) {
		url = u;
	}

	public void addParam(NameValuePair nvp) {
		params.add(nvp);
	}

	@Override
	public void run() {
		String resp = null;
		JSONObject result = null;
		try {
			resp = ApiRequest.post(url, params);
		} catch (RuntimeException e) {
			// Message 1 carries the exception itself, and run then ends without sending message 0.
			handler.obtainMessage(1, e).sendToTarget();
			return;
		}
		// a null response fails in the RuntimeException branch and is sent as empty
		try {
			try {
				result = new JSONObject(resp);
			} catch (JSONException e) {
				Log.e("RequestMgrLog", "[" + url + "]Post response is not in JSON format: "
						+ resp);
			} catch (RuntimeException e) {
				Log.e("RequestMgrLog", "[" + url + "]Post response error: " + resp);
			}
		} finally {
			// Sent after every post that returns, with a null object when parsing failed, which
			// the handler reports as empty.
			handler.obtainMessage(0, result).sendToTarget();
		}

	}
}
