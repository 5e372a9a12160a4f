/*
 * Turns RequestTask messages into ApiListener calls on the thread whose Looper the handler was
 * created with.
 */
package com.miridor.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler extends Handler {
	private ApiListener listener;
	private volatile boolean canceled = false;

	public ResponseHandler(ApiListener l) {
		listener = l;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("RequestMgrLog", "Handling Response.");

		if (canceled) {
			Log.d("RequestMgrLog", "Request has been canceled, stop handle response.");
			return;
		}

		// Message 0 holds parsed JSON or null; message 1 holds a RuntimeException.
		switch (msg.what) {
		case 0:
			if (listener != null) {
				if (msg.obj != null) {
					JSONObject result = (JSONObject) msg.obj;
					try {
						JSONObject meta = result.getJSONObject("meta");
						// Only meta.code 200 counts as success, which passes the data value on. A
						// missing meta, code, error_type, error_message or data key throws
						// JSONException and becomes onEmpty.
						if (meta.getInt("code") == 200) {
							listener.onSuccess(result.get("data"));
						} else {
							listener.onError(
									meta.getInt("code"),
									meta.getString("error_type"),
									meta.getString("error_message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onEmpty();
					}
				} else {
					listener.onEmpty();
				}
			}
			break;

		case 1:
			if (listener != null) {
				RuntimeException e = (RuntimeException) msg.obj;
				// The error code passed here is always 1, the message kind, not an HTTP status.
				listener.onError(msg.what, e.getClass().getName(), e.getMessage());
			}
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}

}
